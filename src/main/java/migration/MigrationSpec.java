package migration;

/** What an automatic migration between two schema versions is told to do. */
public interface MigrationSpec {
}
