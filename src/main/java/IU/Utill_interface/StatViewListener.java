package IU.Utill_interface;

/** Starts a bundle: an interaction bundle in the viewer, or a movie bundle in the player. */
public interface StatViewListener {
	void InteractionStartView(String path);

	void MoveViewStartView(String path, int index);
}
