/*
 * Joins progress, value and offset callbacks so one object receives all three.
 */
package app.parking.callback;

public interface CombinedListener extends ProgressListener, ValueListener, OffsetListener {}
