package IU.notipopup;

/** The owner of a NotiAdapter. */
public interface notiadapterListener {
}
