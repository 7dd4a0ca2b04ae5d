/*
 * A mutable event carrying one duration field set by the constructor.
 */
package us.renbenix.matrix.model.event;

/**
 * Posted when a picture has been saved; duration is how long the save took, in ms.
 */
public class SaveTimeEvent {
    public long duration;

    public SaveTimeEvent(long duration) {
        this.duration = duration;
    }
}
