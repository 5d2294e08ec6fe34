package de.weldetia.zennolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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
}
