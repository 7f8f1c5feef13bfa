/*
 * Checks DynamicResourceChecker.checkLegal on single-item releases of biz type BIRDNEST, version
 * "7". A full item needs its file MD5, and a diff URL needs its diff MD5; an item marked as a
 * barcode diff passes with only id, version and diff fields but not without its id. Once the
 * database records an item version as processed, that version is refused while a newer one passes.
 */
package dynamic.release;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceInfo;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import valratec.ValraTecDatabase;

/** A released resource is accepted only with its MD5s, and not again once that version is applied. */
@RunWith(RobolectricTestRunner.class)
public class DynamicResourceCheckerTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * A successful response holding exactly the given item, so each check judges that one item.
     */
    private static DynamicResourceInfo info(DynamicResourceItem item) {
        DynamicResourceInfo info = new DynamicResourceInfo();
        info.success = true;
        info.bizType = DynamicResourceBizType.BIRDNEST;
        info.version = "7";
        info.item = Collections.singletonList(item);
        return info;
    }

    /**
     * A full item with status 1, a versioned file URL and a file MD5, which passes as it stands.
     */
    private static DynamicResourceItem item(String version) {
        DynamicResourceItem item = new DynamicResourceItem();
        item.resId = "cashier-tpl";
        item.resVersion = version;
        item.resStatus = 1;
        item.fileUrl = "http://127.0.0.1/files/cashier-tpl-" + version + ".zip";
        item.fileMD5 = "9e107d9d372bb6826bd81d3542a419d6";
        return item;
    }

    @Test
    public void integrityFieldsAreRequired() {
        DynamicResourceChecker checker = new DynamicResourceChecker();
        assertTrue(checker.checkLegal(context, info(item("1.0"))));

        DynamicResourceItem noMd5 = item("1.0");
        noMd5.fileMD5 = null;
        assertFalse(checker.checkLegal(context, info(noMd5)));

        DynamicResourceItem diffWithoutMd5 = item("1.0");
        diffWithoutMd5.diffUrl = "http://127.0.0.1/files/cashier-tpl.diff";
        // Adding a diff URL makes the diff MD5 required too; the same item passes once it is set.
        assertFalse(checker.checkLegal(context, info(diffWithoutMd5)));
        diffWithoutMd5.diffMD5 = "e4d909c290d0fb1ca068ffaddf22cbd0";
        assertTrue(checker.checkLegal(context, info(diffWithoutMd5)));
    }

    @Test
    public void aBarcodeDiffNeedsOnlyItsIdAndVersion() {
        DynamicResourceItem barcode = new DynamicResourceItem();
        barcode.resId = "cashier-tpl";
        barcode.resVersion = "2.0";
        barcode.resStatus = 1;
        barcode.diffUrl = "http://127.0.0.1/files/cashier-tpl.diff";
        barcode.diffMD5 = "e4d909c290d0fb1ca068ffaddf22cbd0";
        // This issueDesc marks a barcode diff, which passes with no file URL or file MD5.
        barcode.issueDesc = "action.dynamic.release.barcode";
        DynamicResourceChecker checker = new DynamicResourceChecker();
        assertTrue(checker.checkLegal(context, info(barcode)));
        barcode.resId = null;
        assertFalse(checker.checkLegal(context, info(barcode)));
    }

    @Test
    public void appliedVersionIsNotAcceptedAgain() {
        ValraTecDatabase db = ValraTecDatabase.getInstance(context);
        DynamicResourceItem applied = item("1.0");
        // The item is stored under the same biz type and version the checker later receives.
        db.saveItems("BIRDNEST", "7", Collections.singletonList(applied));
        List<DynamicReleaseEntity> processed = Collections.singletonList(
                new DynamicReleaseEntity("7", applied.resId, applied.resVersion, null, null, "/data/x.zip"));
        // Marks resource id and version 1.0 as processed, with a local file path.
        db.updateProcessed("BIRDNEST", "7", null, processed, null);

        DynamicResourceChecker checker = new DynamicResourceChecker();
        assertFalse(checker.checkLegal(context, info(item("1.0"))));
        // Same resource id but version 1.1 is not marked processed, so it is accepted.
        assertTrue(checker.checkLegal(context, info(item("1.1"))));
    }
}
