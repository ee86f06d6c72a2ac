package IU.Utill_interface;

/** The viewer that AndroidBroadCast tells of storage changes. */
public interface AndroidBroadCastBMA_listner {
}
