package IU.Interface;

/** Receives the tilt of the device as a position. */
public interface senserPosition {
	void Position(float x, float y);
}
