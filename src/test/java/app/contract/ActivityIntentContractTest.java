/*
 * Checks that ActivityIntentContract launches the caller's Intent as given and wraps the returned
 * code and data in an ActivityResult.
 */
package app.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityIntentContractTest {
    @Test
    public void launchesTheGivenIntentAndReturnsCodeAndData() {
        ActivityIntentContract contract = new ActivityIntentContract();
        Intent input = new Intent("pick");
        // createIntent hands back the same Intent object, not a copy, so its action and extras are
        // exactly those the caller built.
        assertSame(input, contract.createIntent(ApplicationProvider.getApplicationContext(), input));
        Intent data = new Intent().putExtra("k", 1);
        ActivityResult result = contract.parseResult(Activity.RESULT_OK, data);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        // The data Intent is passed through as the same object; a cancelled result with null data
        // keeps its data null.
        assertSame(data, result.getData());
        assertNull(contract.parseResult(Activity.RESULT_CANCELED, null).getData());
    }
}
