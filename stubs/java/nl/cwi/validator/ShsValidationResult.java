// Stand-in for the nl.cwi.validator purchase validator's result: whether the verification server accepted the purchase.
package nl.cwi.validator;

public class ShsValidationResult {
    private final boolean valid;

    ShsValidationResult(boolean valid) {
        this.valid = valid;
    }

    public boolean isPurchaseValid() {
        return valid;
    }
}
