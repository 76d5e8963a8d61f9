/*
 * Checks that the generated view bindings tie each field to the view with the same ID in its
 * layout, and that binding a layout without a required view fails with that view's ID in the
 * message.
 */
package com.velraria.dr.espmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.view.LayoutInflater;

import com.velraria.dr.espmanager.databinding.FragmentUpdateBinding;
import com.velraria.dr.espmanager.databinding.SelectTimeZoneDialogBinding;
import com.velraria.dr.espmanager.databinding.SpinnerItemBinding;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BindingsTest extends AppTestBase {
    @Test
    public void bindingsBindTheirLayoutsAndNameAMissingView() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        FragmentUpdateBinding update = FragmentUpdateBinding.inflate(inflater);
        assertSame(update.getRoot().findViewById(R.id.data_spinner), update.dataSpinner);
        SelectTimeZoneDialogBinding zone = SelectTimeZoneDialogBinding.inflate(inflater);
        assertSame(zone.getRoot().findViewById(R.id.set_timezone_spinner_display), zone.setTimezoneSpinnerDisplay);
        // The spinner item's root is a text view, inflated with no text.
        assertEquals(0, SpinnerItemBinding.inflate(inflater).getRoot().length());
        try {
            // The time zone dialog layout has none of the update screen's views; btn_selectdata is
            // the one the message names.
            FragmentUpdateBinding.bind(zone.getRoot());
            fail();
        } catch (NullPointerException e) {
            assertEquals("Missing required view with ID: com.velraria.dr.espmanager:id/btn_selectdata", e.getMessage());
        }
    }
}
