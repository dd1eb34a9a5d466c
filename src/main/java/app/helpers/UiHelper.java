/*
 * Static helpers for Android UI work: resource strings and formatting, typefaces, keyboard hiding,
 * view visibility, bitmap rotation and tinting, toasts, screen-size percentages and choosing a
 * card logo. Most resource lookups go through toActivity, which turns an Activity or a Fragment
 * into its Activity. For any other object, including a Context that is not an Activity, toActivity
 * gives null and the next call on it throws a NullPointerException. The formatting helpers load a
 * template by resource id and apply String.format with the default locale, so the template's
 * placeholders must match the arguments given.
 */
package app.helpers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.text.Html;
import android.text.Spannable;
import android.util.Pair;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import mp.materialviews.MaterialEditText;
import mp.wallypark.appGlobal.AppGlobal;
import mp.wallypark.controllers.constants.RestConstants;
import mp.wallypark.data.modal.MCardTypes;
import mp.wallypark.rel.R;
import mp.wallypark.ui.customview.MaterialBetterSpinner;
import mp.wallypark.ui.customview.pattereneditext.MaskedEditText;
import mp.wallypark.ui.customview.pattereneditext.PatternedEditText;

public class UiHelper {

    /**
     * Fills the template's first placeholder with s; obj must be an Activity or a Fragment
     * attached to one.
     */
    public static String formatString(Object obj, int res, String s) {
        Activity activity = toActivity(obj);
        return String.format(Locale.getDefault(), getStringRes(activity, res), s);
    }

    /**
     * s and n become the first and second format arguments, so the placeholders must accept a
     * string and then an int.
     */
    public static String formatStringWithInt(Object obj, int res, String s, int n) {
        Activity activity = toActivity(obj);
        return String.format(Locale.getDefault(), getStringRes(activity, res), s, n);
    }

    /**
     * Resolves every id in resources to its string, in order, and uses those strings as the format
     * arguments. For resources {a, b} the template receives getString(a) and getString(b) as
     * arguments one and two.
     */
    public static String formatJoinedResources(Object obj, int res, int... resources) {
        Activity activity = toActivity(obj);
        String[] args = new String[resources.length];
        for (int i = 0, n = resources.length; i < n; i++) {
            args[i] = getStringRes(activity, resources[i]);
        }

        // The cast to Object[] spreads the array into separate varargs instead of passing it as
        // one argument.
        return String.format(Locale.getDefault(), getStringRes(activity, res), (Object[]) args);
    }

    public static String formatStrings(Object obj, int res, String... strings) {
        return String.format(Locale.getDefault(), getStringRes(obj, res), (Object[]) strings);
    }

    /**
     * Throws a NullPointerException when obj is not an Activity, or is a Fragment without an
     * activity, because toActivity then returns null.
     */
    public static String getStringRes(Object obj, int res) {
        return toActivity(obj).getString(res);
    }

    public static String[] getStringArray2(Object obj, int res) {
        return toActivity(obj).getResources().getStringArray(res);
    }

    public static List<String> getStringList(Object obj, int res) {
        // Arrays.asList gives a fixed-size list backed by the array, so add or remove on the
        // result throws UnsupportedOperationException.
        return Arrays.asList(getStringArray2(obj, res));
    }

    public static String getRawPatternedText(MaterialEditText editText) {
        // The cast requires the given view to be a PatternedEditText; any other MaterialEditText
        // throws ClassCastException.
        return ((PatternedEditText) editText).getRawText();
    }

    public static String getRawMaskedText(MaskedEditText editText) {
        return editText.getRawText();
    }

    public static String getEditTextValue(MaterialEditText editText) {
        return editText.getText().toString();
    }

    public static String getSpinnerValue(MaterialBetterSpinner spinner) {
        return spinner.getText().toString();
    }

    public static Typeface loadTypeface(Object obj, int res) {
        Activity activity = toActivity(obj);
        // The string resource res holds the path of the font file inside the app's assets.
        return Typeface.createFromAsset(activity.getAssets(), getStringRes(activity, res));
    }

    public static void hideKeyboard(Context context) {
        // context must be an Activity, because it is cast to one to find the content root. That
        // view's window token is what the input method manager needs to close the keyboard. If
        // either the service or the view is null, nothing is done.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (!ValidationUtils.isNull(imm)) {
            View focusedView = findActivityView((Activity) context, android.R.id.content);
            if (!ValidationUtils.isNull(focusedView)) {
                imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            }
        }
    }

    public static boolean isGpsEnabled(Context context) {
        return ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean hasResourceName(Context context, int id) {
        try {
            // An id with no resource makes getResourceName throw Resources.NotFoundException,
            // which is turned into false.
            return ValidationUtils.isNotEmpty(context.getResources().getResourceName(id));
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    /**
     * Gives the view's bounds in screen coordinates, or null for a null view or when
     * getLocationOnScreen throws. A 100x40 view at (30, 200) gives left 30, top 200, right 130,
     * bottom 240.
     */
    public static Rect getScreenRect(View v) {
        int[] location = {0, 0};
        if (v == null) {
            return null;
        }

        try {
            v.getLocationOnScreen(location);
        } catch (NullPointerException nullPointer) {
            return null;
        }

        Rect rect = new Rect();
        rect.left = location[0];
        rect.top = location[1];
        rect.right = rect.left + v.getWidth();
        rect.bottom = rect.top + v.getHeight();

        return rect;
    }

    public static void focusEditText(EditText editViewParent) {
        // Focusable is set first, because requestFocus does nothing on a view that cannot take
        // focus.
        editViewParent.setFocusable(true);
        editViewParent.setHovered(true);
        editViewParent.requestFocus();
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // The matrix rotates about the origin and createBitmap sizes the new bitmap to the rotated
        // bounds; the true flag turns on filtering.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Drawable getRotatedDrawable(Context context, int drawableId, float degrees) {
        // context must be an Activity, because both decoding and wrapping go through toActivity.
        Bitmap bitmap = decodeBitmap(context, drawableId);
        bitmap = rotateBitmap(bitmap, degrees);
        return toDrawable(context, bitmap);
    }

    @SuppressLint("NewApi")
    public static String htmlToPlainText(String html) {
        Spannable spannable;
        // Only Nougat and later have the overload with flags; toString on the parsed text drops
        // the markup and keeps the characters.
        if (BuildVersion.isAtLeastNougat()) {
            spannable = (Spannable) Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spannable = (Spannable) Html.fromHtml(html);
        }

        return spannable.toString();
    }

    public static void setEditText(EditText editText, String text) {
        editText.setText(text);
    }

    public static void showFormattedToast(Context context, int id, int... textId) {
        if (ValidationUtils.isNull(context)) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        // Joins the strings for every id in textId with no separator and passes the result as the
        // template's single argument. Ids giving "Card" and " number" produce "Card number".
        // context must be an Activity.
        for (int text : textId) {
            builder.append(getStringRes(context, text));
        }

        String message = formatStrings(context, id, builder.toString());

        showToast(context, message);
    }

    public static void showToast(Context context, String message) {
        // A null context or a null message shows nothing.
        if (ValidationUtils.isNull(context) || ValidationUtils.isNull(message)) {
            return;
        }

        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static int getWidthTenPercent(Context context) {
        Point screen = getScreenSize(context);
        int width = screen.x;

        // Multiplies before dividing in integer math: a 1080 px wide screen gives 1080*10/100 =
        // 108 px, and any remainder is dropped.
        return (width * 10) / 100;
    }

    public static Drawable toDrawable(Context context, Bitmap bitmap) {
        return new BitmapDrawable(toActivity(context).getResources(), bitmap);
    }

    public static void cancelNotification(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .cancel(RestConstants.PUSH_NOTIFICATION);
    }

    public static Drawable tintDrawable(Context context, Drawable drawable, int color) {
        Activity activity = toActivity(context);
        // mutate gives this drawable its own state, so the filter does not change other drawables
        // loaded from the same resource. SRC_IN recolors the drawable's opaque pixels and keeps
        // their alpha. color is a color resource id, resolved through the activity.
        Drawable wrapped = drawable.mutate();
        wrapped.setColorFilter(new PorterDuffColorFilter(getColor(activity, color), PorterDuff.Mode.SRC_IN));

        return wrapped;
    }

    public static Drawable getTintedDrawable(View view, int drawable, int color) {
        // The activity is found from the view, so this works when only a view is at hand. A view
        // whose context chain holds no Activity makes the lookups throw.
        Activity activity = getActivityFromView(view);
        return tintDrawable(activity, getDrawable(activity, drawable), color);
    }

    public static boolean allGranted(String[] permissions, int[] results) {
        // Compares the two arrays index by index, so they must be parallel and results at least as
        // long. An empty permissions array returns true.
        for (int i = 0; i < permissions.length; i++) {
            if (results[i] != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    public static int dpToPx(int dp) {
        // Uses the system display density rather than an activity's. With density 3.0, 16 dp gives
        // 48 px, and any fraction is cut off by the int cast.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static <T extends View> T findActivityView(Activity activity, int id) {
        // T is inferred from the assignment, so a wrong type fails with ClassCastException at the
        // caller.
        return activity.findViewById(id);
    }

    public static <T extends View> T findViewIn(View view, int id) {
        return view.findViewById(id);
    }

    public static int getFivePercentWidth(Context context) {
        Point screen = getScreenSize(context);
        int width = screen.x;

        // Same integer math as the ten percent helper: a 1080 px width gives 54 px.
        return (width * 5) / 100;
    }

    public static Activity getActivityFromView(View view) {
        Context context = view.getContext();
        // A view's context can be a wrapper, such as a themed context around the activity, so the
        // loop unwraps base contexts until one is an Activity. It returns null if the chain ends
        // without one.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }

        return null;
    }

    public static Activity toActivity(Object obj) {
        if (obj instanceof Activity)
            return (Activity) obj;
        // A Fragment not attached to an activity gives null from getActivity.
        if (obj instanceof Fragment)
            return ((Fragment) obj).getActivity();
        return null;
    }

    public static String getAndroidId(Context context) {
        // Reads the ANDROID_ID value from secure settings through the context's content resolver.
        return android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
    }

    public static Bitmap decodeBitmap(Context context, int id) {
        return BitmapFactory.decodeResource(toActivity(context).getResources(), id);
    }

    public static int getColor(Object obj, int id) {
        return ContextCompat.getColor(toActivity(obj), id);
    }

    public static Context getContext(Object obj) {
        if (obj instanceof Activity)
            return (Activity) obj;

        if (obj instanceof Fragment)
            return ((Fragment) obj).getActivity();

        // Unlike toActivity, a Service is also accepted, and it yields its application context.
        if (obj instanceof Service)
            return ((Service) obj).getApplicationContext();

        return null;
    }

    public static int getDimensionPixels(Object object, int id) {
        // getDimension returns a pixel value for the current display as a float; the cast drops
        // the fraction.
        return (int) toActivity(object).getResources().getDimension(id);
    }

    public static String formatPrice(Context context, double price) {
        // The price template receives price as its only argument, and the default locale decides
        // the decimal separator.
        return String.format(Locale.getDefault(), getStringRes(context, R.string.cs_price_digits_two), price);
    }

    public static void setVisibleOrInvisible(View view, boolean visible) {
        if (visible) {
            showView(view);
        } else {
            // INVISIBLE keeps the view's space in the layout, while setViewVisibility hides with
            // GONE.
            view.setVisibility(View.INVISIBLE);
        }
    }

    public static void setViewVisibility(View view, boolean visible) {
        if (visible) {
            showView(view);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public static void makeParentInvisible(ViewParent viewParent) {
        // The cast requires the parent to be a View; a parent that is not a View throws
        // ClassCastException.
        makeInvisible((View) viewParent);
    }

    public static void makeGroupInvisible(ViewGroup viewGroup) {
        viewGroup.setVisibility(View.INVISIBLE);
    }

    public static void makeInvisible(View view) {
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public static void hideView(View view) {
        // Null views are ignored here, whereas showView and hideGroup throw on null.
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static TypedArray getTypedArray(Object obj, int res) {
        // The returned TypedArray must be recycled by the caller once read.
        return toActivity(obj).getResources().obtainTypedArray(res);
    }

    public static void hideGroup(ViewGroup viewGroup) {
        viewGroup.setVisibility(View.GONE);
    }

    public static void hideParent(ViewParent viewParent) {
        hideView((View) viewParent);
    }

    public static Drawable getDrawable(Object obj, int res) {
        return ContextCompat.getDrawable(toActivity(obj), res);
    }

    public static Drawable getTintedDrawableById(Object obj, int drawableId, int colorId) {
        Drawable mDrawable = getDrawable(obj, drawableId).mutate();
        // SRC_ATOP draws the color over the drawable's visible pixels. colorId is resolved through
        // toActivity, so obj must be an Activity or an attached Fragment.
        mDrawable.setColorFilter(getColor(obj, colorId), PorterDuff.Mode.SRC_ATOP);

        return mDrawable;
    }

    public static void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void showParent(ViewParent viewParent) {
        showView((View) viewParent);
    }

    public static void showGroup(ViewGroup viewGroup) {
        if (viewGroup != null) {
            showView(viewGroup);
        }
    }

    public static String getHintText(EditText edtText) {
        // getHint returns null when no hint is set, and toString then throws.
        return edtText.getHint().toString();
    }

    public static Point getScreenSize(Object obj) {
        Display display = toActivity(obj).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // getSize fills in the app's display area in pixels; its x is the width that the
        // percentage helpers use.
        display.getSize(size);

        return size;
    }

    public static String getEditTextString(EditText editText) {
        return editText.getText().toString();
    }

    public static String getTextViewString(TextView textView) {
        return textView.getText().toString();
    }

    // Looks up the card type by id and picks its logo by matching the description
    public static Pair<String, Integer> getCardTypeLogo(int cardType, Context context) {
        // The card types come from the application object, so context's application context must
        // be AppGlobal. When ValidationUtils.isEmpty reports the list empty, null is returned.
        List<MCardTypes> cardTypes = ((AppGlobal) context.getApplicationContext()).getCardTypes();
        if (ValidationUtils.isEmpty(cardTypes)) {
            return null;
        }

        for (int i = 0; i < cardTypes.size(); i++) {
            MCardTypes anotherCardType = cardTypes.get(i);
            // Only the first entry with a matching id is examined. The result pairs that entry's
            // original description with a logo, and null comes back when no id matches.
            if (cardType == anotherCardType.getId()) {
                String description = anotherCardType.getDescription().toLowerCase();
                if (getStringRes(context, R.string.cs_creditCards_american).toLowerCase().equalsIgnoreCase(description)) {
                    return Pair.create(anotherCardType.getDescription(), R.drawable.amex);
                }

                if (getStringRes(context, R.string.cs_creditCards_jcb).toLowerCase().equalsIgnoreCase(description)) {
                    return Pair.create(anotherCardType.getDescription(), R.drawable.jcb);
                }

                if (getStringRes(context, R.string.cs_creditCards_discover).toLowerCase().equalsIgnoreCase(description)) {
                    return Pair.create(anotherCardType.getDescription(), R.drawable.discover);
                }

                // A description that matches none of the American, JCB, Discover or MasterCard
                // strings falls through to the visa logo.
                if (getStringRes(context, R.string.cs_creditCards_masterCard).toLowerCase().equalsIgnoreCase(description)) {
                    return Pair.create(anotherCardType.getDescription(), R.drawable.mastercard);
                } else {
                    return Pair.create(anotherCardType.getDescription(), R.drawable.visa);
                }
            }
        }

        return null;
    }

}
