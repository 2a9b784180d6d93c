package player;

public interface PlayerIdentity {
}
