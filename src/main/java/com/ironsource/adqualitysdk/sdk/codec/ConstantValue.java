package com.ironsource.adqualitysdk.sdk.codec;

/**
 * Wraps a fixed value; evaluation ignores both contexts.
 */
public class ConstantValue<T> extends Expression {
    private T value;

    public ConstantValue(T t, Environment environment) {
        super(environment);
        this.value = t;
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
        // Exact class match, so a subclass instance never equals a base instance.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        T t = this.value;
        Object t2 = ((ConstantValue) obj).value;
        if (t != null) {
            return t.equals(t2);
        }
        // A null value equals only another null value.
        return t2 == null;
    }

    @Override
    public int hashCode() {
        T t = this.value;
        // Null hashes to 0, consistent with equals.
        return t != null ? t.hashCode() : 0;
    }
}
