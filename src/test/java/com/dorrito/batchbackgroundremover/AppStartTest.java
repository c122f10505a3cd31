/*
 * Drives the terms screen under Robolectric. Accepting stores the "term" flag, starts MainActivity
 * and finishes the terms screen. Declining finishes it with nothing stored and nothing started.
 */
package com.dorrito.batchbackgroundremover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dorrito.batchbackgroundremover.Activites.MainActivity;
import com.dorrito.batchbackgroundremover.Activites.TermsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void acceptOpensMainActivity() {
        TermsActivity terms = Robolectric.setupActivity(TermsActivity.class);
        terms.acceptBtn.performClick();
        assertTrue(terms.getSharedPreferences("bgremover", 0).getBoolean("term", false));
        Intent next = shadowOf(terms).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(terms.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Running the main looper's pending tasks lets work posted during MainActivity's setup
        // finish before its list is counted.
        shadowOf(Looper.getMainLooper()).idle();
        // A fresh start shows exactly two items in the list.
        assertEquals(2, main.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void declineClosesWithoutAccepting() {
        TermsActivity terms = Robolectric.setupActivity(TermsActivity.class);
        terms.declineBtn.performClick();
        assertTrue(terms.isFinishing());
        // The test checks contains, not the value, so even a stored false would fail it.
        assertFalse(terms.getSharedPreferences("bgremover", 0).contains("term"));
        assertNull(shadowOf(terms).getNextStartedActivity());
    }
}
