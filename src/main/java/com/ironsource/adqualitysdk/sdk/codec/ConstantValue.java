/*
 * Holds a fixed value as a leaf expression: each evaluation wraps that same value in a new Result,
 * and equality and hashing follow the value.
 */
package com.ironsource.adqualitysdk.sdk.codec;

public class ConstantValue<T> extends Expression {
    private T value;

    public ConstantValue(T value, Environment environment) {
        super(environment);
        this.value = value;
    }

    @Override
    public final Result evaluate(Context2 context2, Context context) {
        return new Result(this.value);
    }

    @Override
    public String toString() {
        return String.valueOf(this.value);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The exact-class check means a subclass instance never equals a plain ConstantValue
        // holding the same value.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Object otherValue = ((ConstantValue) obj).value;
        if (this.value != null) {
            return this.value.equals(otherValue);
        }
        return otherValue == null;
    }

    @Override
    public int hashCode() {
        return this.value != null ? this.value.hashCode() : 0;
    }
}
