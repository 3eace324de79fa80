package com.privedex.app.aunt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.privedex.app.R;
import com.privedex.app.ServerTestBase;
import com.privedex.app.http.bean.EditAuntViewModel;
import com.privedex.app.ui.activity.AddHouseKeeperActivity;
import com.privedex.app.ui.activity.MainActivity;
import com.privedex.app.ui.fragment.AuntsFragment;
import com.privedex.app.ui.fragment.AuntsListFragment;

import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Random;

/** Steps the aunt tests share: the aunt tab, list rows, pickers, and adding an aunt through the form. */
abstract class AuntSteps extends ServerTestBase {
    /**
     * Unseeded, so names, numbers and ID numbers differ from run to run and seldom clash with rows
     * an earlier run left on the server.
     */
    static final Random RND = new Random();

    /**
     * Always four digits, 1000 to 9999; two calls can return the same value.
     */
    static String uniq() {
        return Integer.toString(1000 + RND.nextInt(9000));
    }

    /**
     * Always 11 digits: "139" plus 10000000 to 99999998, so the eight-digit part never loses a
     * leading digit.
     */
    static String mobile() {
        return "139" + (10000000 + RND.nextInt(89999999));
    }

    /**
     * Starts at a random 0 to 399 so that separate runs begin at different sequence numbers.
     */
    private static int nextId = RND.nextInt(400);

    /** A valid ID number of a woman from 四川 born 1985-03-15 (牛, 双鱼座). */
    static String idcard() {
        // Sequence part is (nextId % 500) * 2, e.g. nextId 7 gives "014"; always even and 000 to
        // 998, and even marks a woman under GB 11643. Values repeat after 500 calls.
        String id = "51010419850315" + String.format("%03d", nextId++ % 500 * 2);
        // The GB 11643 weights for the 17 leading digits.
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        // The check character is picked by the weighted sum mod 11, e.g. a remainder of 2 gives
        // 'X'.
        return id + "10X98765432".charAt(sum % 11);
    }

    static java.io.File file(String name, String content) throws java.io.IOException {
        // The name is used as the suffix, so it should carry the file extension the app expects.
        java.io.File f = java.io.File.createTempFile("aunt", name);
        java.nio.file.Files.write(f.toPath(), content.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return f;
    }

    static java.util.ArrayList<com.luck.picture.lib.entity.LocalMedia> media(java.io.File f) {
        com.luck.picture.lib.entity.LocalMedia m = new com.luck.picture.lib.entity.LocalMedia();
        m.setPath(f.getPath());
        // Both paths point at the same file, so the app finds it whichever of the two it reads.
        m.setAndroidQToPath(f.getPath());
        return new java.util.ArrayList<>(java.util.Collections.singletonList(m));
    }

    /** Taps an empty photo/video cell and plays the gallery handing back {@code f}. */
    static void galleryPick(View cell, java.io.File f) throws InterruptedException {
        Thread.sleep(700); // PictureSelector ignores a second open within 600 ms
        click(cell);
        // The tap must have opened the selector, since that is what sets this static listener;
        // without it this call fails.
        com.luck.picture.lib.config.PictureSelectionConfig.listener.onResult(media(f));
        settle();
    }

    /** waitUntil, telling the last toast when it times out. */
    static void await(java.util.function.BooleanSupplier condition) {
        try {
            // The original timeout message is dropped in favour of the toast, which usually says
            // why the app stopped.
            waitUntil(condition);
        } catch (AssertionError e) {
            throw new AssertionError("timed out; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) {
        try {
            // Only fields declared on the runtime class itself are found; an inherited field ends
            // in IllegalStateException.
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A tap, then the looper runs (ButterKnife ignores a second tap until it has). */
    static void click(View v) {
        v.performClick();
        settle();
    }

    static void later(long ms) {
        // Moves the main looper clock forward by ms so delayed posts run, then drains what they
        // queued.
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
        settle();
    }

    static <F extends Fragment> F fragment(FragmentActivity a, Class<F> cls) {
        // Returns the first match in manager order, or null if none is attached.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
    }

    /** Logged in, the main screen on its 阿姨 tab with the first list loaded. */
    static AuntsFragment auntTab() {
        MainActivity main = launch(MainActivity.class, new Intent());
        ((ViewPager) main.findViewById(R.id.vp_home_pager)).setCurrentItem(1);
        settle();
        AuntsFragment f = fragment(main, AuntsFragment.class);
        // Both list pages must have views and the first must show rows, so this needs seeded aunts
        // on the server.
        await(() -> pages(f).size() > 1 && count(list(f, 0)) > 0);
        return f;
    }

    static java.util.List<Fragment> pages(AuntsFragment f) {
        java.util.List<Fragment> out = new java.util.ArrayList<>();
        for (Fragment p : f.getChildFragmentManager().getFragments()) {
            // Pages whose view is not created yet are left out, so indices count only created
            // pages.
            if (p instanceof AuntsListFragment && p.getView() != null) {
                out.add(p);
            }
        }
        return out;
    }

    /** The aunt list on page {@code page} (0 我的阿姨, 1 公司阿姨) of the aunt tab. */
    static RecyclerView list(AuntsFragment f, int page) {
        // Throws IndexOutOfBoundsException if that page has no view yet.
        return pages(f).get(page).getView().findViewById(R.id.rv_list);
    }

    /** Rows in a list (the adapter counts its empty view as an item). */
    static int count(RecyclerView rv) {
        // Data size rather than item count, so an empty list counts as 0 and not 1.
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    static View row(RecyclerView rv, int pos) {
        // Fixed 1080 width and up to 20000 height so every row gets a holder; a position without
        // one makes this throw.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Index of the row whose name is {@code name}, -1 if none. */
    static int rowOf(RecyclerView rv, String name) {
        // Each row lookup lays the list out again; the name is read from tv_name only.
        for (int i = 0; i < count(rv); i++) {
            View v = row(rv, i).findViewById(R.id.tv_name);
            if (v != null && name.equals(((TextView) v).getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    /** Picks option {@code index} of the first column in the picker dialog on screen, then 确定. */
    static void pick(int... index) {
        Dialog d = latestDialog();
        ViewGroup root = (ViewGroup) d.getWindow().getDecorView();
        java.util.List<NumberPicker> columns = new java.util.ArrayList<>();
        collect(root, columns);
        for (int i = 0; i < index.length; i++) {
            // index[i] goes to the i-th NumberPicker in view-tree order; more values than columns
            // throws.
            columns.get(i).setValue(index[i]);
        }
        // The confirm button is found by its "submit" tag.
        click(root.findViewWithTag("submit"));
    }

    private static void collect(View v, java.util.List<NumberPicker> out) {
        // Depth-first in child order, not looking inside a NumberPicker.
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    static void confirmDialog() {
        click(latestDialog().findViewById(R.id.tv_ui_confirm));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Step 1 of the add form filled and saved as the user does; returns the form with the new aunt's id stored. */
    static AddHouseKeeperActivity addAunt(String name, String mobile, String idcard, boolean isPublic) {
        AddHouseKeeperActivity a = launch(AddHouseKeeperActivity.class, new Intent().putExtra("isPublic", isPublic));
        RecyclerView types = a.findViewById(R.id.rv_wt_list);
        // Work types load from the server; row 0 cannot be tapped before they arrive.
        await(() -> types.getAdapter().getItemCount() > 0);
        ((TextView) a.findViewById(R.id.cet_name)).setText(name);
        ((TextView) a.findViewById(R.id.cet_phone)).setText(mobile);
        ((TextView) a.findViewById(R.id.cet_sfz_code)).setText(idcard);
        // Selects the first work type.
        click(row(types, 0));
        click(a.findViewById(R.id.tv_salary));
        // The salary picker's third option in its first column.
        pick(2);
        click(a.findViewById(R.id.btn_save));
        return a;
    }

    static String auntId(AddHouseKeeperActivity a) {
        // The same owner returns the ViewModel instance the form itself uses, which holds the id
        // after saving.
        return new ViewModelProvider(a).get(EditAuntViewModel.class).getEditAuntData().getAuntId();
    }
}
