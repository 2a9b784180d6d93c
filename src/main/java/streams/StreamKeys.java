package streams;

public interface StreamKeys {
}
