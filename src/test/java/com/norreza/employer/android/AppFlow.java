package com.norreza.employer.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import apiserver.Accounts;
import apiserver.ApiServer;

import com.milanix.networklib.config.ApiManager;
import com.milanix.networklib.config.EnvironmentConfig;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.cache.SplashManager;
import com.norreza.epwk_lib.util.TimeCountManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Test helpers: the API server, letting the app run, what the windows show, a signed-in user. */
public final class AppFlow {
    private AppFlow() {
    }

    /**
     * The in-process API server, started once (which points the app's API roots at it), with fresh state; and
     * the app as on a new phone: the preference managers, which outlive an earlier test's Application, are
     * emptied, then hold the API roots that SplashActivity saves on every start (so a screen can be opened
     * directly).
     */
    public static ApiServer server() {
        testWindows = WindowManagerGlobal.getInstance();
        ApiServer server = ApiServer.start();
        server.reset();
        android.content.Context app = RuntimeEnvironment.getApplication();
        for (Object manager : new Object[]{SharedManager.getInstance(app), SplashManager.getInstance(app),
                OtherManager.getInstance(app), TimeCountManager.getInstance(app)}) {
            ((android.content.SharedPreferences) ReflectionHelpers.getField(manager, "settings")).edit().clear().commit();
        }
        // The camera's folder is in each test's own data folder.
        ReflectionHelpers.setStaticField(com.norreza.epwk_lib.util.OpenCamera.class, "instance", null);
        SplashManager.getInstance(app).saveDebug(EnvironmentConfig.ENVIRONMENT_NAMES[0]);
        SplashManager.getInstance(app).saveRootUrl(EnvironmentConfig.API_BASE_URLS[0]);
        ApiManager.INSTANCE.setBaseUrl(EnvironmentConfig.APP_API_URLS[0]);
        return server;
    }

    /** The window manager of the running test, whose windows the next test's setup closes. */
    private static WindowManagerGlobal testWindows;

    /**
     * Closes the windows (activities, dialogs, popups) that the test before left open; LeftWindowsPlugin runs it
     * before each test's setup. An answer that reaches such a window late would otherwise lay it out while the
     * next test's application is being made, before Robolectric has an activity thread for it.
     */
    static void closeLeftWindows() {
        if (testWindows == null) {
            return;
        }
        List<View> views = ReflectionHelpers.getField(testWindows, "mViews");
        for (View root : new ArrayList<>(views)) {
            try {
                testWindows.removeView(root, true);
            } catch (RuntimeException closing) {
                // the window's own code failed while it was closed; it is closed all the same
            }
        }
        testWindows = null;
    }

    /** Lets the app run for this long of its own time, answers from the API server included. */
    public static void run(long millis) {
        for (long passed = 0; passed < millis; passed += 50) {
            sleep();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Lets the app run until the condition holds (at most 15 s of real time). The condition is read under the API
     * server's lock, which the server holds while it answers, so a condition that reads the server's state does not
     * read it while a request changes it.
     */
    public static void runUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!holds(condition)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not get there; the windows show: " + texts());
            }
            sleep();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static boolean holds(BooleanSupplier condition) {
        synchronized (ApiServer.start()) {
            return condition.getAsBoolean();
        }
    }

    /** Whether a request is running (OkHttp names a thread after the URL it calls while it calls it). */
    static boolean requestRunning() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("OkHttp http")) {
                return true;
            }
        }
        return false;
    }

    /** Lets the app run until no request is running, then for this long, so the answers they posted are handled. */
    public static void settle(long millis) {
        runUntil(() -> !requestRunning());
        run(millis);
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts and resumes an activity as the system would. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity the app asked to start, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The first activity the app asks to start of this class, waiting for it; the ones before it are passed over. */
    public static Intent started(Class<?> type) {
        Intent[] found = new Intent[1];
        runUntil(() -> {
            for (Intent intent; (intent = nextStarted()) != null; ) {
                if (type.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Runs the action with System.exit refused, and returns the status the app asked to end with (-1 for none). */
    public static int exitStatus(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        int[] exit = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit refused");
            }
        });
        try {
            action.run();
        } catch (SecurityException refused) {
            // the app asked to end the process
        } finally {
            System.setSecurityManager(before);
        }
        return exit[0];
    }

    /** Every window's roots, the activities' and the dialogs', oldest first. */
    public static List<View> windows() {
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        return new ArrayList<>(views);
    }

    /** The texts that the shown windows show, one per line. */
    public static String texts() {
        StringBuilder out = new StringBuilder();
        for (View window : windows()) {
            for (String text : texts(window)) {
                out.append(text).append('\n');
            }
        }
        return out.toString();
    }

    /** The texts this view and the views in it show, in layout order (a web page's as its text or address). */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.isShown()) {
            if (view instanceof android.widget.NumberPicker && ((android.widget.NumberPicker) view).getDisplayedValues() != null) {
                // Robolectric's picker keeps its labels out of its text field: it shows the one at its value.
                android.widget.NumberPicker picker = (android.widget.NumberPicker) view;
                texts.add(picker.getDisplayedValues()[picker.getValue() - picker.getMinValue()]);
                return texts;
            }
            if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
                texts.add(((TextView) view).getText().toString().trim());
            }
            if (view instanceof WebView) {
                // Robolectric draws no page: what the page shows is the text it was given, else its address.
                org.robolectric.shadows.ShadowWebView page = shadowOf((WebView) view);
                String html = page.getLastLoadData() != null ? page.getLastLoadData().data
                        : page.getLastLoadDataWithBaseURL() != null ? page.getLastLoadDataWithBaseURL().data : null;
                String shown = html != null ? html.replaceAll("(?s)<style.*?</style>|<[^>]*>", " ").trim() : page.getLastLoadedUrl();
                if (shown != null && !shown.isEmpty()) {
                    texts.add(shown);
                }
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }

    /**
     * Taps the shown, enabled view that shows this text (an image: that describes itself so; a text view that shows
     * only its hint: that hint) or its clickable parent, in the topmost window that has one.
     */
    public static void tap(String text) {
        View view = find(windows(), text);
        if (view == null) {
            throw new AssertionError("nothing enabled shows \"" + text + "\"; the windows show: " + texts());
        }
        tap(view);
    }

    /** Taps the view, or its nearest clickable parent (or the list row it is in), as a finger would. */
    public static void tap(View view) {
        View target = target(view);
        if (target instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) target;
            View row = view;
            while (row.getParent() != list) {
                row = (View) row.getParent();
            }
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
            return;
        }
        if (target != null && target.isEnabled()) {
            target.performClick();
        }
    }

    /** What a finger on this view presses: the view or its nearest clickable parent, or the list it is a row of. */
    private static View target(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof android.widget.AdapterView) {
                return (View) view.getParent();
            }
            view = (View) view.getParent();
        }
        return view.isClickable() ? view : null;
    }

    /**
     * The shown view that shows this text and that a tap acts on (it, or the parent it passes the tap to, is
     * enabled), in the topmost of these windows that has one, or null; where several do, the one that is clickable
     * itself, else one inside a clickable parent, else the first.
     */
    public static View find(List<View> windows, String text) {
        for (int i = windows.size() - 1; i >= 0; i--) {
            List<View> found = new ArrayList<>();
            find(windows.get(i), text, found);
            View best = null;
            int bestRank = 3;
            for (View view : found) {
                View target = target(view);
                if (target != null && !target.isEnabled() || !view.isEnabled()) {
                    continue;
                }
                int rank = view.isClickable() ? 0 : target != null ? 1 : 2;
                if (rank < bestRank) {
                    best = view;
                    bestRank = rank;
                }
            }
            if (best != null) {
                return best;
            }
        }
        return null;
    }

    private static void find(View view, String text, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && (text.equals(((TextView) view).getText().toString().trim())
                || ((TextView) view).getText().length() == 0 && ((TextView) view).getHint() != null
                && text.equals(((TextView) view).getHint().toString().trim()))
                || !(view instanceof TextView) && text.equals(String.valueOf(view.getContentDescription()))) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    /** Registers a user on the API server and stores the sign-in the way the app's login does. */
    public static Accounts.User signIn(ApiServer server, String mobile, String name) {
        return signIn(server.accounts.register(mobile, "secret1", name));
    }

    /** Stores the sign-in of a user the API server holds (the seed employer, say) the way the app's login does. */
    public static Accounts.User signIn(Accounts.User user) {
        SharedManager shared = SharedManager.getInstance(RuntimeEnvironment.getApplication());
        shared.setUser_Id(user.id);
        shared.setUser_Access_Token(user.token);
        shared.set_phone(user.mobile);
        shared.setUser_Account(user.name);
        shared.set_Auth_mobile(1);
        shared.setRong_Token(user.imToken);
        return user;
    }

    /** The shown text field whose text or hint is this label, in the topmost of these windows that has one, or null. */
    public static EditText field(List<View> windows, String label) {
        for (int i = windows.size() - 1; i >= 0; i--) {
            EditText field = field(windows.get(i), label);
            if (field != null) {
                return field;
            }
        }
        return null;
    }

    private static EditText field(View view, String label) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof EditText && (label.equals(((EditText) view).getText().toString().trim())
                || ((EditText) view).getHint() != null && label.equals(((EditText) view).getHint().toString().trim()))) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = field(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types into the field as a user does: focuses it and sets its text, so that its TextWatchers run. */
    public static void type(EditText field, String text) {
        field.requestFocus();
        // Robolectric's activity answers getCurrentFocus() from its own record of the focused view.
        Context context = field.getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity && ((Activity) context).getWindow().getDecorView() == field.getRootView()) {
            shadowOf((Activity) context).setCurrentFocus(field);
        }
        field.setText(text);
        field.setSelection(field.getText().length());
    }

    /**
     * Stores the sign-in of a user the API server holds as the app's login leaves it: the sign-in, then the
     * user info that the app fetches next (user view=info) as the server holds it.
     */
    public static Accounts.User signInWithInfo(ApiServer server, Accounts.User user) throws java.io.IOException,
            org.json.JSONException {
        signIn(user);
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(server.root()
                + "/m.php?do=user").openConnection();
        connection.setDoOutput(true);
        try (java.io.OutputStream out = connection.getOutputStream()) {
            out.write(("view=info&access_token=" + user.token).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        String answer = new String(connection.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        com.norreza.employer.android.parser.UserInfoHelper.saveUserInfo(RuntimeEnvironment.getApplication(),
                new org.json.JSONObject(answer).getJSONObject("data"));
        return user;
    }

    private static org.robolectric.android.controller.ActivityController<HomeActivity> home;

    /** Starts the home screen as the launcher's start leaves it; a test's @After closes it with closeHome. */
    public static org.robolectric.android.controller.ActivityController<HomeActivity> home() {
        home = org.robolectric.Robolectric.buildActivity(HomeActivity.class, new android.content.Intent()).setup();
        return home;
    }

    /** Closes the home screen that home() started, if one is open. */
    public static void closeHome() {
        if (home != null) {
            home.pause().stop().destroy();
            home = null;
        }
    }
}
