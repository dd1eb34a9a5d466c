package mp.wallypark.utility.mapWork;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * This class is used to catch the touch events happening inside the map fragment.
 */
public class TouchableMapFragment extends SupportMapFragment {
    public View mapView;
    public TouchableWrapper touchWrapper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The map view is wrapped so that every touch passes through
        // TouchableWrapper.dispatchTouchEvent first.
        mapView = super.onCreateView(inflater, parent, savedInstanceState);
        touchWrapper = new TouchableWrapper(getActivity());
        touchWrapper.addView(mapView);
        return touchWrapper;
    }

    /**
     * Returns the map view itself rather than the touch wrapper around it.
     */
    @Override
    public View getView() {
        return mapView;
    }

    /**
     * Add a listener for touches inside the map fragment.
     *
     * @param listener receives touch down and touch up events
     */
    public void addTouchListener(TouchableWrapper.TouchListener listener) {
        // Valid only after onCreateView, since touchWrapper is created there.
        touchWrapper.setTouchListener(listener);
    }
}
