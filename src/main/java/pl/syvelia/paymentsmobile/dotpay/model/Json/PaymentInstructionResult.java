/*
 * A Result that carries one Payment_instruction. Its toString prints only that instruction and
 * none of the state inherited from Result.
 */
package pl.syvelia.paymentsmobile.dotpay.model.Json;

public class PaymentInstructionResult extends Result {

    private Payment_instruction payment_instruction;

    public Payment_instruction getPaymentInstruction() {
        return payment_instruction;
    }

    public void setPayment_instruction(Payment_instruction payment_instruction) {
        this.payment_instruction = payment_instruction;
    }

    @Override
    public String toString() {
        return "PaymentInstructionResult{" +
                "payment_instruction=" + payment_instruction +
                '}';
    }
}
