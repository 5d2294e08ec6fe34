/*
 * Checks the app's data binding mapper through DataBindingUtil on Robolectric. One row layout
 * inflates to its binding, which takes its title variable and shows it. Binding a view from
 * another layout fails with the tag message. Each layout in the mapper's private LAYOUT_ID_MAP,
 * read by reflection, inflates to a binding named after it. The last test gathers its failures and
 * reports them at once, one line per layout.
 */
package de.weldetia.zennolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.SparseIntArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import de.weldetia.zennolin.databinding.RowSectionTitleBinding;
import de.weldetia.zennolin.databinding.RowSectionTitleBindingImpl;

/** The app's mapper, reached the way DataBindingUtil reaches it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataBinderMapperImplTest {

    private final LayoutInflater inflater =
            LayoutInflater.from(RuntimeEnvironment.getApplication());

    @Test
    public void layoutTagResolvesToItsBindingWhichBindsItsVariables() {
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.row_section_title, null, false);

        assertTrue(binding instanceof RowSectionTitleBindingImpl);
        // setVariable returns true only when the layout declares the variable, so title is shown
        // to be one of row_section_title's variables.
        assertTrue(binding.setVariable(BR.title, "Contacts"));
        binding.executePendingBindings();
        assertEquals("Contacts", ((RowSectionTitleBinding) binding).titleView.getText().toString());
        assertEquals("title", DataBindingUtil.convertBrIdToString(BR.title));
    }

    @Test
    public void viewOfAnotherLayoutIsRejected() {
        View otherLayout = inflater.inflate(R.layout.view_holder_string_res, null, false);

        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> RowSectionTitleBinding.bind(otherLayout));
        assertEquals("The tag for row_section_title is invalid. Received: layout/view_holder_string_res_0",
                e.getMessage());
    }

    /** Each layout of the mapper's table inflates to the binding named after it. */
    @Test
    public void everyLayoutTheMapperNamesInflatesItsBinding() throws Exception {
        // LAYOUT_ID_MAP is private and static, so reflection reads it with a null receiver.
        Field field = DataBinderMapperImpl.class.getDeclaredField("LAYOUT_ID_MAP");
        field.setAccessible(true);
        SparseIntArray layouts = (SparseIntArray) field.get(null);
        // The app theme is applied so that layouts using theme attributes can resolve them while
        // inflating.
        LayoutInflater themed = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        List<String> failures = new ArrayList<>();
        for (int i = 0; i < layouts.size(); i++) {
            int layoutId = layouts.keyAt(i);
            String name = RuntimeEnvironment.getApplication().getResources().getResourceEntryName(layoutId);
            // For example, row_section_title splits into row, section and title, which gives
            // RowSectionTitleBinding.
            StringBuilder expected = new StringBuilder();
            for (String part : name.split("_")) {
                expected.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
            expected.append("Binding");
            try {
                // a <merge> layout inflates only into the view that takes it
                boolean merge = nextTag(themed.getContext().getResources().getLayout(layoutId)).equals("merge");
                // attachToParent must be true for a merge root, so it goes into a new FrameLayout.
                // Other layouts inflate unattached.
                ViewDataBinding binding = merge
                        ? DataBindingUtil.inflate(themed, layoutId, new android.widget.FrameLayout(themed.getContext()), true)
                        : DataBindingUtil.inflate(themed, layoutId, null, false);
                if (binding == null) {
                    failures.add(name + ": no binding");
                } else if (!binding.getClass().getSimpleName().startsWith(expected.toString())) {
                    failures.add(name + ": " + binding.getClass().getSimpleName());
                }
            } catch (RuntimeException e) {
                // A layout that throws is recorded without stopping the loop, so one run lists
                // every broken layout.
                failures.add(name + ": " + e);
            }
        }
        // Without this, an empty map would pass the join check with no layouts checked.
        assertTrue(layouts.size() > 0);
        // Comparing against an empty string puts every failure line into the assertion message.
        assertEquals("", String.join("\n", failures));
    }

    private static String nextTag(android.content.res.XmlResourceParser parser) throws Exception {
        // Skips the XML prolog and any other events up to the first start tag, which is the
        // layout's root.
        while (parser.next() != org.xmlpull.v1.XmlPullParser.START_TAG) { }
        return parser.getName();
    }
}
