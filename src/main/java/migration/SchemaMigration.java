package migration;

/** A migration between two schema versions. */
public abstract class SchemaMigration {
}
