package selection;

public interface SelectedTracks {
}
