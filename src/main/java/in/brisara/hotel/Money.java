package in.brisara.hotel;

import java.math.BigDecimal;

/**
 * An amount in rupees, shown as "₹ " and the amount.
 */
public class Money {
    private final BigDecimal amount;

    private Money(BigDecimal amount) {
        this.amount = amount;
    }

    public static Money rupees(BigDecimal amount) {
        return new Money(amount);
    }

    @Override
    public String toString() {
        return "₹ " + amount;
    }
}
