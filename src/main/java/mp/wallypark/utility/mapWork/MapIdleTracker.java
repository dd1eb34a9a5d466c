package mp.wallypark.utility.mapWork;

import android.app.Activity;

import com.google.android.gms.maps.model.CameraPosition;

import java.util.Timer;
import java.util.TimerTask;

import com.google.android.gms.maps.GoogleMap;

/**
 * This class allows tracking when the map is in the idle state, reached the idle
 * state, left the idle state / became active again.
 * <p/>
 * The idle state is reached when the camera position is unchanged 500 ms after the
 * last camera move or touch release. Timer results are handled on the UI thread.
 */
public abstract class MapIdleTracker {
    public final GoogleMap map;
    public final Activity activity;
    public boolean touching = false;
    public boolean idle = false;
    public CameraPosition cameraPosition;
    public Timer idleTimer;

    public MapIdleTracker(GoogleMap map, TouchableMapFragment touchableMapFragment,
                          Activity activity) {
        this.map = map;
        this.activity = activity;

        map.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {
                onMapMoved();
                // While a finger is down, camera moves do not start the timer; the touch release
                // starts it.
                if (!touching) {
                    startIdleTimer();
                }
            }
        });

        touchableMapFragment.addTouchListener(new TouchableWrapper.TouchListener() {
            @Override
            public void onTouchUp() {
                onTouchEnd();
                startIdleTimer();
            }

            @Override
            public void onTouchDown() {
                onTouchStart();
                // A touch counts as a move, so a reached idle state is cancelled at once.
                onMapMoved();
            }
        });
    }

    /**
     * Stops the idle timer and schedules it to start a little bit later to ensure that
     * the map did really stop moving.
     */
    public final void startIdleTimer() {
        // On the UI thread this runs immediately; otherwise it is queued well ahead of the 500 ms
        // check.
        captureCameraPosition();
        if (idleTimer != null) {
            idleTimer.cancel();
            idleTimer.purge();
        }
        // A new Timer is made each time, because a cancelled Timer cannot schedule again.
        idleTimer = new Timer();
        idleTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Idle only if the camera still matches the captured position; a null
                        // position never matches.
                        if (map.getCameraPosition().equals(cameraPosition)) {
                            onIdle();
                        }
                    }
                });
            }
        }, 500);
    }

    /**
     * Set idle state and notify the listener.
     */
    public void onIdle() {
        // The idle flag makes onIdleReached fire once per idle period.
        if (!idle) {
            idle = true;
            onIdleReached();
        }
    }

    public final void onTouchStart() {
        // Repeated down events do not cancel the timer again or notify again.
        if (!touching) {
            if (idleTimer != null) {
                idleTimer.cancel();
                idleTimer.purge();
            }
            touching = true;
            onActiveStart();
        }
    }

    public final synchronized void onTouchEnd() {
        if (touching) {
            touching = false;
            onActiveEnd();
        }
    }

    /**
     * Called when the idle state is reached.
     */
    public abstract void onIdleReached();

    /**
     * If onIdleReached has been called earlier (when idle state was set), this
     * will make sure to cancel this.
     */
    public abstract void onIdleCancel();

    /**
     * Needs to be called as soon as user starts moving camera or touching the
     * screen / map.
     */
    public void onMapMoved() {
        // Only an idle map is reset; a pending timer is replaced by the next startIdleTimer call.
        if (idle) {
            if (idleTimer != null) {
                idleTimer.cancel();
                idleTimer.purge();
            }
            idle = false;
            // Cleared so that a check already queued cannot match.
            cameraPosition = null;
            onIdleCancel();
        }
    }

    /**
     * Stores the current camera position on the UI thread.
     */
    public final void captureCameraPosition() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cameraPosition = map.getCameraPosition();
            }
        });
    }

    /**
     * Called when the user starts touching the map.
     */
    public abstract void onActiveStart();

    /**
     * Called when the user stops touching the map.
     */
    public abstract void onActiveEnd();
}
