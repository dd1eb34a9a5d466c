package app.helpers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import mp.wallypark.rel.R;

/**
 * Static navigation helpers over fragment managers and intents. A host is an activity (often passed
 * as a Context) or a Fragment. Screens in a container are tagged and named on the back stack by
 * their class's simple name; a dialog is tagged the same way, so it can be dismissed by its class.
 * A request code makes the calling fragment the target that gets the result.
 */
public final class FragmentNavigator {

    /** The class of the last root screen: the one Back leaves the app from, as no back stack entry leads to it. */
    private static Class root;

    private FragmentNavigator() {
    }

    private static FragmentManager managerOf(Object host) {
        if (host instanceof Fragment) {
            return ((Fragment) host).getParentFragmentManager();
        }
        return ((FragmentActivity) host).getSupportFragmentManager();
    }

    /** Containers inside a fragment's own view belong to its child manager. */
    private static FragmentManager containerManagerOf(Object host) {
        if (host instanceof Fragment) {
            return ((Fragment) host).getChildFragmentManager();
        }
        return managerOf(host);
    }

    private static Context contextOf(Object host) {
        return host instanceof Fragment ? ((Fragment) host).requireContext() : (Context) host;
    }

    private static String tagOf(Fragment fragment) {
        return fragment.getClass().getSimpleName();
    }

    /** Shows a dialog fragment, or adds any other fragment over the whole screen. */
    private static void show(Object host, Fragment fragment, Bundle args, int requestCode) {
        if (args != null) {
            fragment.setArguments(args);
        }
        if (requestCode != 0 && host instanceof Fragment) {
            fragment.setTargetFragment((Fragment) host, requestCode);
        }
        FragmentManager manager = managerOf(host);
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).show(manager, tagOf(fragment));
        } else {
            manager.beginTransaction().add(android.R.id.content, fragment, tagOf(fragment))
                    .addToBackStack(tagOf(fragment)).commitAllowingStateLoss();
        }
    }

    private static void place(Object host, int containerId, Fragment fragment, Bundle args, String tag, boolean replace) {
        if (args != null) {
            fragment.setArguments(args);
        }
        String name = tag == null ? tagOf(fragment) : tag;
        FragmentManager manager = containerManagerOf(host);
        FragmentTransaction transaction = replace ? manager.beginTransaction().replace(containerId, fragment, name)
                : manager.beginTransaction().add(containerId, fragment, name);
        // The root, and a screen of its class on an empty back stack (home given again with
        // arguments), take no back stack entry: Back from them leaves the app.
        if (!replace || fragment.getClass() != root || manager.getBackStackEntryCount() > 0) {
            transaction.addToBackStack(name);
        }
        transaction.commitAllowingStateLoss();
    }

    private static Fragment create(Class clazz) {
        try {
            return (Fragment) clazz.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot create " + clazz, e);
        }
    }

    /** Dismisses or removes the shown fragment of the given fragment's class. */
    private static void hide(Object host, Fragment fragment) {
        Fragment shown = fragment.isAdded() ? fragment : managerOf(host).findFragmentByTag(tagOf(fragment));
        if (shown == null && host instanceof Fragment) {
            shown = ((Fragment) host).getChildFragmentManager().findFragmentByTag(tagOf(fragment));
        }
        if (shown instanceof DialogFragment) {
            ((DialogFragment) shown).dismissAllowingStateLoss();
        } else if (shown != null) {
            shown.getParentFragmentManager().beginTransaction().remove(shown).commitAllowingStateLoss();
        }
    }

    private static void start(Class clazz, Object host, Bundle extras, boolean newTask) {
        Context context = contextOf(host);
        Intent intent = new Intent(context, clazz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
    }

    private static void view(Context context, Uri uri, String action) {
        Intent intent = new Intent(action, uri);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app on the device handles this intent; nothing to open.
        }
    }

    /** A fragment host takes it into its own child manager, so the added one has it as parent fragment. */
    public static void addFragment(Object host, Fragment fragment) {
        if (host instanceof Fragment && fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).show(((Fragment) host).getChildFragmentManager(), tagOf(fragment));
        } else {
            show(host, fragment, null, 0);
        }
    }

    public static void addFragment(Object host, int containerId, Fragment fragment) {
        place(host, containerId, fragment, null, null, false);
    }

    public static void addFragmentToContainer(Object host, int containerId, Fragment fragment) {
        place(host, containerId, fragment, null, null, false);
    }

    public static void addFragmentWithTag(Object host, int containerId, Fragment fragment, Bundle args, String tag) {
        place(host, containerId, fragment, args, tag, false);
    }

    public static void clearBackStack(Object host) {
        managerOf(host).popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public static void popBackStackTo(Object host, int containerId, Class clazz) {
        containerManagerOf(host).popBackStackImmediate(clazz.getSimpleName(), 0);
    }

    public static void dial(Context context, String phoneNumber, String contact) {
        openDialer(context, phoneNumber);
    }

    public static void openDialer(Context context, String phoneNumber) {
        view(context, Uri.parse("tel:" + phoneNumber), Intent.ACTION_DIAL);
    }

    public static void openLink(Context context, int urlRes) {
        view(context, Uri.parse(context.getString(urlRes)), Intent.ACTION_VIEW);
    }

    public static void navigateTo(Context context, int urlRes) {
        openLink(context, urlRes);
    }

    public static void openStoreListing(Context context, String packageName) {
        view(context, Uri.parse("market://details?id=" + packageName), Intent.ACTION_VIEW);
    }

    /** The contact-us links name their section by its side-menu title; contact us is the one they open. */
    public static void openSection(Context context, int titleRes) {
        FragmentManager manager = managerOf(context);
        addFragmentToContainer(context, R.id.dash_main_container, manager.getFragmentFactory()
                .instantiate(context.getClassLoader(), "mp.wallypark.ui.dashboard.contactus.ContactUsFragment"));
    }

    /** Shows the text of the string as a message (the corporate note's contact line, also shown at sign-up). */
    public static void showMessageById(Context context, int messageRes) {
        DialogHelper.showMessageDialog(context, context.getString(messageRes));
    }

    public static void dismissDialog(Object host, Fragment fragment) {
        hide(host, fragment);
    }

    public static void dismissDialogFragment(Object host, Fragment fragment) {
        hide(host, fragment);
    }

    public static void dismissFragment(Object host, Fragment fragment) {
        hide(host, fragment);
    }

    public static void hideFragment(Object host, Fragment fragment) {
        hide(host, fragment);
    }

    public static void hideLoader(Object host, Fragment fragment) {
        hide(host, fragment);
    }

    public static void removeFragment(Object host, Fragment fragment) {
        hide(host, fragment);
    }

    public static void showDialog(Object host, Fragment fragment) {
        show(host, fragment, null, 0);
    }

    public static void showDialog(Object host, Fragment fragment, Bundle args) {
        show(host, fragment, args, 0);
    }

    public static void showDialogFragment(Object host, Fragment fragment) {
        show(host, fragment, null, 0);
    }

    public static void showLoader(Object host, Fragment fragment) {
        show(host, fragment, null, 0);
    }

    public static void showFragment(Object host, Fragment fragment) {
        show(host, fragment, null, 0);
    }

    public static void showFragment(Object host, Fragment fragment, Bundle args) {
        show(host, fragment, args, 0);
    }

    public static void showFragment(Object host, int containerId, Fragment fragment) {
        place(host, containerId, fragment, null, null, true);
    }

    public static void showFragment(Object host, int containerId, Fragment fragment, Bundle args, String tag) {
        place(host, containerId, fragment, args, tag, true);
    }

    public static void showFragmentWithArgs(Object host, int containerId, Fragment fragment, Bundle args) {
        place(host, containerId, fragment, args, null, true);
    }

    public static void showDialogForResult(Fragment host, Fragment fragment, int requestCode) {
        show(host, fragment, null, requestCode);
    }

    public static void showDialogForResult(Fragment host, Fragment fragment, Bundle args, int requestCode) {
        show(host, fragment, args, requestCode);
    }

    public static void showForResult(Fragment host, Fragment fragment, Bundle args, int requestCode) {
        show(host, fragment, args, requestCode);
    }

    public static void startForResult(Fragment host, Fragment fragment, Bundle args, int requestCode) {
        show(host, fragment, args, requestCode);
    }

    public static void openForResult(Fragment host, Fragment fragment, int requestCode) {
        show(host, fragment, null, requestCode);
    }

    public static void startFragmentForResult(Fragment host, Fragment fragment, int requestCode) {
        show(host, fragment, null, requestCode);
    }

    public static void startFragmentForResultWithArgs(Fragment host, Fragment fragment, Bundle args, int requestCode) {
        show(host, fragment, args, requestCode);
    }

    public static void openFragment(Object host, int containerId, Fragment fragment) {
        place(host, containerId, fragment, null, null, true);
    }

    public static void openFragmentWithArgs(Object host, int containerId, Fragment fragment, Bundle args) {
        place(host, containerId, fragment, args, null, true);
    }

    public static void openFragmentWithTag(Object host, int containerId, Fragment fragment, Bundle args, String tag) {
        place(host, containerId, fragment, args, tag, true);
    }

    /** Its one caller clears the back stack first, as MainActivity does before each root screen. */
    public static void openFragmentByClass(Object host, int containerId, Class clazz, Bundle args) {
        root = clazz;
        place(host, containerId, create(clazz), args, null, true);
    }

    public static void openInContainer(Object host, int containerId, Fragment fragment, Bundle args) {
        place(host, containerId, fragment, args, null, true);
    }

    /** The two-argument form takes the shown loader away: the screen that showed it replaces it. */
    public static void replaceFragment(Object host, Fragment fragment) {
        hide(host, fragment);
    }

    public static void replaceFragment(Object host, int containerId, Fragment fragment) {
        place(host, containerId, fragment, null, null, true);
    }

    /** Places a root screen (the loader, home, each menu screen; MainActivity clears the back stack first). */
    public static void replaceFragment(Object host, int containerId, Class clazz) {
        root = clazz;
        place(host, containerId, create(clazz), null, null, true);
    }

    public static void replaceFragment(Object host, int containerId, Class clazz, Bundle args) {
        place(host, containerId, create(clazz), args, null, true);
    }

    public static void replaceFragment(Object host, int containerId, Fragment fragment, Bundle args, String tag) {
        place(host, containerId, fragment, args, tag, true);
    }

    public static void replaceFragmentInContainer(Object host, int containerId, Fragment fragment) {
        place(host, containerId, fragment, null, null, true);
    }

    public static void replaceFragmentWithArgs(Object host, int containerId, Fragment fragment, Bundle args) {
        place(host, containerId, fragment, args, null, true);
    }

    public static void openActivity(Class clazz, Object host) {
        start(clazz, host, null, false);
    }

    public static void openActivityWithExtras(Class clazz, Object host, Bundle extras) {
        start(clazz, host, extras, false);
    }

    /** The launch forms begin a new task: the screens before it are closed. */
    public static void launchActivity(Class clazz, Object host) {
        start(clazz, host, null, true);
    }

    public static void launchActivityWithExtras(Class clazz, Object host, Bundle extras) {
        start(clazz, host, extras, true);
    }

    public static void startActivityByClass(Class clazz, Object host) {
        start(clazz, host, null, true);
    }

    public static void startActivityWithBundle(Class clazz, Object host) {
        start(clazz, host, null, true);
    }
}
