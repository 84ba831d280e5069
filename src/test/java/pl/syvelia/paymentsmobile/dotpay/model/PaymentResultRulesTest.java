/*
 * Checks how the payment service's answers are mapped onto the SDK's enums. Status strings are
 * mapped onto StateType through both the instance and the static getStateType. Error codes are
 * mapped onto ProcessResultType, and an instruction's mimetype onto MimeType.
 */
package pl.syvelia.paymentsmobile.dotpay.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.syvelia.paymentsmobile.dotpay.enums.MimeType;
import pl.syvelia.paymentsmobile.dotpay.enums.ProcessResultType;
import pl.syvelia.paymentsmobile.dotpay.enums.StateType;
import pl.syvelia.paymentsmobile.dotpay.model.Json.InstructionResource;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;

/**
 * How the payment service's answers are read: a payment's status, an error code and an
 * instruction's resource.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentResultRulesTest {

    @Test
    public void statusesMapToStatesAlikeForResultsAndHistoryRows() {
        // "NEW" is upper case yet maps to NEW, so statuses match regardless of letter case.
        String[] statuses = {"completed", "NEW", "processing", "rejected"};
        StateType[] states = {StateType.COMPLETED, StateType.NEW, StateType.PROCESSING, StateType.REJECTED};
        for (int i = 0; i < statuses.length; i++) {
            PaymentResult result = new PaymentResult();
            result.setStatus(statuses[i]);
            assertEquals(states[i], result.getStateType());
            // The static form gives the same state as the instance form for each status.
            assertEquals(states[i], PaymentResult.getStateType(statuses[i]));
        }
        PaymentResult unknown = new PaymentResult();
        // "refunded" is not one of the four known statuses.
        unknown.setStatus("refunded");
        try {
            unknown.getStateType();
            fail();
        } catch (IllegalArgumentException expected) {
            // an unknown status is refused, not taken for another state
        }
    }

    @Test
    public void errorCodesAndResourcesMapToTheirKinds() {
        // The code "cancelled", spelled with two l's, maps to CANCELED, and a null message is read
        // as an empty string.
        assertEquals(ProcessResultType.CANCELED, new ProcessResult("cancelled", (String) null).getProcessResultType());
        assertEquals("", new ProcessResult("cancelled", (String) null).getErrorMessage());
        assertEquals(ProcessResultType.PAYMENT_API_EXPIRED, new ProcessResult("PAYMENT_API_EXPIRED", "Expired").getProcessResultType());
        // An unknown error code falls back to UNKNOWN_ERROR instead of throwing, unlike an unknown
        // status.
        assertEquals(ProcessResultType.UNKNOWN_ERROR, new ProcessResult("NO_SUCH_CODE", "?").getProcessResultType());

        // A null mimetype gives APPLICATION_PDF, and "TEXT/HTML" in capitals still gives
        // TEXT_HTML.
        String[] mimetypes = {"application/pdf", null, "TEXT/HTML", "tel"};
        MimeType[] kinds = {MimeType.APPLICATION_PDF, MimeType.APPLICATION_PDF, MimeType.TEXT_HTML, MimeType.TEL};
        for (int i = 0; i < mimetypes.length; i++) {
            InstructionResource resource = new InstructionResource();
            resource.setMimetype(mimetypes[i]);
            assertEquals(kinds[i], resource.parseMimeType());
        }
    }
}
