/*
 * Checks FusionPayParams.verify: one fully filled set of parameters must pass, and each change to
 * a single field, applied to a fresh copy of that set, must make it fail.
 */
package fusion.lm.means.proxy;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class FusionPayParamsTest {
    /**
     * The total 600 equals 3 units × 200 per unit; below, changing only the total to 601 makes
     * verify fail.
     */
    private static FusionPayParams valid() {
        FusionPayParams p = new FusionPayParams();
        p.setBuyNum(3);
        p.setPer_price(200);
        p.setTotalPrice(600);
        p.setCallBackUrl("https://pay.example/notify?g=1");
        p.setOrderId("cp-1");
        p.setProductName("元宝");
        p.setRoleId("r1");
        p.setRoleName("剑客");
        p.setServerName("一区");
        return p;
    }

    /**
     * Each change starts from a new valid() object, so the failure can be laid on that one field;
     * the params' toString becomes the assertion message.
     */
    private static void assertRejected(Consumer<FusionPayParams> change) {
        FusionPayParams p = valid();
        change.accept(p);
        assertFalse(p.toString(), p.verify());
    }

    @Test
    public void verifyKeepsEveryRule() {
        assertTrue(valid().verify());
        assertRejected(p -> p.setBuyNum(0));
        assertRejected(p -> p.setCallBackUrl("pay.example/notify"));
        assertRejected(p -> p.setCallBackUrl(""));
        assertRejected(p -> p.setOrderId(""));
        assertRejected(p -> p.setRoleId(null));
        assertRejected(p -> p.setRoleName(""));
        assertRejected(p -> p.setServerName(""));
        assertRejected(p -> p.setProductName(""));
        // A non-empty product name can still be refused: this one, led by digits, must fail.
        assertRejected(p -> p.setProductName("60元宝"));
        assertRejected(p -> p.setTotalPrice(601));
    }
}
