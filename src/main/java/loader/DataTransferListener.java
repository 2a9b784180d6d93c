package loader;

public interface DataTransferListener {
}
