package com.jalrador;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.internal.view.menu.ActionMenuItemView;
import com.jalrador.stub.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the app as Android would, in Robolectric, and carries out the user steps of the file that
 * the system property "steps" names, printing the screen after each one. Not a test: README says
 * how to start it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {
	/**
	 * Parallel to requestCodes: entry i belongs to activity i, and -1 means it was not started for
	 * a result.
	 */
	final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	final List<Integer> requestCodes = new ArrayList<>();
	/**
	 * Compared by identity, so a toast is printed once, not after every later step.
	 */
	CharSequence lastToast;

	@Test
	public void run() throws Exception {
		launch();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("steps")))) {
			line = line.trim();
			// Blank lines and lines starting with # are skipped.
			if (!line.isEmpty() && !line.startsWith("#")) {
				run(line);
			}
		}
	}

	/** Starts the backend replacement, then the app from its launcher activity, as an installed and signed app. */
	public void launch() throws Exception {
		BackendServer.start();
		// Gives the package one signature, so a lookup of its signatures finds one.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.jalrador").signatures = new Signature[] { new Signature("00") };
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.jalrador");
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
		start(new Intent(launcher).setClassName("com.jalrador", info.activityInfo.name), -1);
		settle();
		print("start");
	}

	/** Carries out one user step, lets the screen settle, and prints it. */
	public String run(String line) throws Exception {
		step(line);
		settle();
		return print(line);
	}

	public Activity current() {
		return stack.get(stack.size() - 1).get();
	}

	@SuppressWarnings("unchecked")
	void start(Intent intent, int requestCode) throws ClassNotFoundException {
		if (!stack.isEmpty()) {
			// The previous top is only paused, as when another activity comes in front of it.
			stack.get(stack.size() - 1).pause();
		}
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		stack.add(Robolectric.buildActivity(type, intent).setup());
		requestCodes.add(requestCode);
	}

	/** Runs the main looper and the app's background work until the screen stops changing. */
	void settle() throws Exception {
		String before = "";
		// At most 300 rounds, 30 s of looper time and 12 s of real sleep; it ends sooner once the
		// screen text is the same 8 rounds in a row.
		for (int round = 0, stable = 0; round < 300 && stable < 8; round++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// Real time lets background threads such as AsyncTask and ImageLoader work; idleFor
			// advances only the main looper.
			Thread.sleep(40);
			draw(roots().get(0));
			handleActivities();
			String now = screen();
			stable = now.equals(before) ? stable + 1 : 0;
			before = now;
		}
	}

	/** Draws a frame, as the screen would, which also moves animations such as the drawer's on. */
	static Bitmap draw(View root) {
		// At least 1×1, since a bitmap cannot have a zero size.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Starts what the app started, and hands results back from finished activities. */
	void handleActivities() throws Exception {
		ShadowActivity shadow = shadowOf(current());
		// Both queues are drained each round; a result request only supplies its request code to
		// the start below.
		ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next != null) {
			// An intent with no component, such as a chooser, is printed and not started.
			if (next.getComponent() == null || !next.getComponent().getPackageName().equals("com.jalrador")) {
				System.out.println("started outside the app: " + describe(next));
			} else {
				start(next, forResult != null ? forResult.requestCode : -1);
			}
		}
		// Walks from the top so that removing an entry leaves the indices still to visit valid.
		for (int i = stack.size() - 1; i >= 0; i--) {
			Activity activity = stack.get(i).get();
			// The bottom activity is never removed, so current() always has one.
			if (activity.isFinishing() && stack.size() > 1) {
				stack.remove(i).pause().stop().destroy();
				int requestCode = requestCodes.remove(i);
				// Only when the removed activity was the top does the one below get its result and
				// resume.
				if (i == stack.size()) {
					if (requestCode >= 0) {
						shadowOf(current()).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
					}
					stack.get(i - 1).resume();
				}
			}
		}
	}

	/** An intent's action, whole data URI, subject and text; a chooser's are those of the intent it carries. */
	static String describe(Intent intent) {
		if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
			return "chooser of " + describe(intent.getParcelableExtra(Intent.EXTRA_INTENT));
		}
		String out = intent.getAction() + (intent.getDataString() != null ? " " + intent.getDataString() : "");
		for (String extra : new String[] { Intent.EXTRA_SUBJECT, Intent.EXTRA_TEXT }) {
			Object value = intent.getExtras() != null ? intent.getExtras().get(extra) : null;
			out += value != null ? " " + extra.replace("android.intent.extra.", "").toLowerCase() + " \"" + value + "\"" : "";
		}
		return out;
	}

	List<View> roots() {
		List<View> roots = new ArrayList<>();
		roots.add(current().getWindow().getDecorView());
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (shown(dialog)) {
				roots.add(dialog.getWindow().getDecorView());
			}
		}
		// Pop-ups over these windows, such as a text field's drop-down.
		List<IBinder> windows = new ArrayList<>();
		for (View root : roots) {
			windows.add(root.getWindowToken());
		}
		for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
			WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
			if (params.type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && params.type <= WindowManager.LayoutParams.LAST_SUB_WINDOW
					&& windows.contains(params.token) && view.isShown()) {
				roots.add(view);
			}
		}
		return roots;
	}

	/** A dialog that shows over the current activity. */
	boolean shown(Dialog dialog) {
		Context context = dialog.getContext();
		// Unwraps theme and other wrappers until it reaches the activity, if any.
		while (context instanceof ContextWrapper && !(context instanceof Activity)) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		return dialog.isShowing() && context == current();
	}

	static void collect(View view, List<View> out) {
		// Hidden or off-screen views are skipped together with their children.
		if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		out.add(view);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			int first = 0;
			// A screen added over another in a frame hides the ones below it.
			for (int i = group.getChildCount() - 1; i > 0 && group instanceof FrameLayout; i--) {
				View child = group.getChildAt(i);
				if (child.getVisibility() == View.VISIBLE && child.getBackground() != null && child.getBackground().getOpacity() == PixelFormat.OPAQUE
						&& child.getWidth() == group.getWidth() && child.getHeight() == group.getHeight()) {
					first = i;
					break;
				}
			}
			for (int i = first; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	List<View> visible() {
		List<View> views = new ArrayList<>();
		for (View root : roots()) {
			collect(root, views);
		}
		return views;
	}

	static String idName(View view) {
		try {
			// Views with no id, or an id with no resource entry, get an empty name.
			return view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
		} catch (Exception e) {
			return "";
		}
	}

	public String screen() {
		StringBuilder out = new StringBuilder();
		for (View view : visible()) {
			String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
			// Views with neither an id name nor text are left out.
			if (!idName(view).isEmpty() || !text.isEmpty()) {
				out.append("  ").append(idName(view)).append(' ').append(view.getClass().getSimpleName())
						.append(text.isEmpty() ? "" : " \"" + text.replace("\n", " ") + "\"").append('\n');
			}
		}
		return out.toString();
	}

	String print(String step) {
		String out = "== " + step + " -> " + current().getClass().getSimpleName() + "\n" + screen();
		CharSequence toast = ShadowToast.getTextOfLatestToast();
		if (toast != null && toast != lastToast) {
			out += "  toast \"" + toast + "\"\n";
		}
		lastToast = toast;
		System.out.print(out);
		return out;
	}

	/** The topmost visible view whose id name or text is the given one; with "NAME #N", the Nth of them in screen order. */
	public View find(String name) {
		Matcher nth = Pattern.compile("(.*) #(\\d+)").matcher(name);
		String wanted = nth.matches() ? nth.group(1) : name;
		List<View> found = new ArrayList<>();
		for (View view : visible()) {
			if (wanted.equals(idName(view)) || (view instanceof TextView && wanted.equals(((TextView) view).getText().toString()))) {
				found.add(view);
			}
		}
		// #N counts from 1. Without it the last match is taken, which is the topmost, since
		// dialogs and later children come after.
		int index = nth.matches() ? Integer.parseInt(nth.group(2)) - 1 : found.size() - 1;
		if (index < 0 || index >= found.size()) {
			throw new IllegalArgumentException("no view " + name);
		}
		return found.get(index);
	}

	void step(String line) throws Exception {
		// The first word is the command; the rest, spaces included, is its argument.
		String[] words = line.split(" ", 2);
		String arg = words.length > 1 ? words[1] : "";
		switch (words[0]) {
		case "tap":
			tap(find(arg));
			break;
		case "check":
			check(find(arg));
			break;
		case "type": {
			String[] parts = arg.split(" ", 2);
			TextView field = (TextView) find(parts[0]);
			field.requestFocus(); // a user's tap puts the cursor in the field first
			// Robolectric's record of the focused view is set to match.
			shadowOf(current()).setCurrentFocus(field);
			field.setText(parts.length > 1 ? parts[1] : "");
			break;
		}
		case "choose": {
			String[] parts = arg.split(" ", 2);
			// choose needs an item after the view name, or it throws.
			choose(find(parts[0]), parts[1]);
			break;
		}
		case "menu":
			menu(arg);
			break;
		case "scroll":
			scroll((AbsListView) find(arg));
			break;
		case "up":
			// Same as pressing the action bar's home button.
			current().onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(android.R.id.home));
			break;
		case "back": {
			// A dialog that is showing takes Back first.
			Dialog top = null;
			// The last shown dialog over the current activity wins.
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				top = shown(dialog) ? dialog : top;
			}
			if (top != null) {
				top.onBackPressed();
			} else {
				current().onBackPressed();
			}
			break;
		}
		case "shot":
			try (FileOutputStream out = new FileOutputStream(arg + ".png")) {
				// The last root is the topmost window.
				draw(roots().get(roots().size() - 1)).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("wrote " + arg + ".png");
			break;
		default:
			throw new IllegalArgumentException("unknown step " + line);
		}
	}

	/** Drags a list up with a finger, slowly so that it does not fling, until its last item shows. */
	static void scroll(AbsListView list) {
		// Each drag goes from 90% to 10% of the height in 10 moves over 1.1 s; at most 50 drags.
		float x = list.getWidth() / 2f, from = list.getHeight() * 0.9f, to = list.getHeight() * 0.1f;
		for (int drag = 0; drag < 50 && list.getLastVisiblePosition() < list.getCount() - 1; drag++) {
			long t = SystemClock.uptimeMillis();
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
			for (int i = 1; i <= 10; i++) {
				list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
			}
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, to, 0));
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** A tap goes to the first clickable view from the one tapped up, or else to the row of the list that holds it. */
	static void tap(View view) {
		// Climbs until the root, whose parent is not a View.
		for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
			if (child.isClickable() || child.hasOnClickListeners()) {
				child.performClick();
				return;
			}
			// A spinner's shown row stands for the spinner, so the tap goes on up to it.
			if (child.getParent() instanceof AdapterView && !(child.getParent() instanceof Spinner)) {
				AdapterView<?> list = (AdapterView<?>) child.getParent();
				int position = list.getPositionForView(child);
				list.performItemClick(child, position, list.getItemIdAtPosition(position));
				return;
			}
		}
		view.performClick();
	}

	/** Taps the radio button or check box in the row that shows this view. */
	static void check(View view) {
		for (View row = view; row.getParent() instanceof View; row = (View) row.getParent()) {
			List<View> views = new ArrayList<>();
			collect(row, views);
			for (View box : views) {
				if (box instanceof CompoundButton) {
					box.performClick();
					return;
				}
			}
			// Stops at a list row so a box of another row is never taken.
			if (row.getParent() instanceof AdapterView) {
				break;
			}
		}
		throw new IllegalArgumentException("no radio button or check box by " + view);
	}

	/** Item N of a list, grid or spinner, G/C of an expandable list, or N stars of a rating bar. */
	static void choose(View view, String item) {
		if (view instanceof ExpandableListView && item.contains("/")) {
			ExpandableListView list = (ExpandableListView) view;
			String[] gc = item.split("/");
			list.expandGroup(Integer.parseInt(gc[0]));
			// The group is expanded first; "2/0" is child 0 of group 2, turned into its flat list
			// position.
			int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(Integer.parseInt(gc[0]), Integer.parseInt(gc[1])));
			list.performItemClick(list.getAdapter().getView(flat, null, list), flat, list.getItemIdAtPosition(flat));
		} else if (view instanceof RatingBar) {
			// A touch on the Nth star, three quarters across it.
			RatingBar bar = (RatingBar) view;
			// Width 250, no padding, 5 stars: each star is 50 px, and 3 gives x = 137.5, inside
			// the third star.
			float star = (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / (float) bar.getNumStars();
			float x = bar.getPaddingLeft() + star * (Integer.parseInt(item) - 0.25f), y = bar.getHeight() / 2f;
			long t = SystemClock.uptimeMillis();
			bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
		} else if (view instanceof Spinner) {
			((Spinner) view).setSelection(Integer.parseInt(item));
		} else {
			AdapterView<?> list = (AdapterView<?>) view;
			int position = Integer.parseInt(item);
			list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
		}
	}

	/** Presses the action-bar item with this title: the one shown in the bar if there, as it keeps its action view. */
	void menu(String title) {
		for (View view : visible()) {
			if (view instanceof ActionMenuItemView && title.equalsIgnoreCase(String.valueOf(((ActionMenuItemView) view).getItemData().getTitle()))) {
				view.performClick();
				return;
			}
		}
		// Otherwise the activity fills a fresh menu with its own callbacks, reaching overflow
		// items too.
		RoboMenu menu = new RoboMenu(current());
		current().onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		current().onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (title.equalsIgnoreCase(String.valueOf(item.getTitle()))) {
				if (item.getActionView() != null) {
					// Expanded before selecting, as the bar does for an item with an action view.
					item.expandActionView();
				}
				current().onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
				return;
			}
		}
		throw new IllegalArgumentException("no menu item " + title);
	}
}
