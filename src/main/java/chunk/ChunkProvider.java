package chunk;

public interface ChunkProvider {
}
