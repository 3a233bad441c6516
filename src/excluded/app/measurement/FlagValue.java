/*
 * Exposes a fixed set of configuration values as ConfigValue objects. Each constant holds only an
 * index, and getValue switches on it to read one value through a() on a field of i3_2, J4_2, f4_2
 * or j3_2. Before the read it calls get() on the o field of the paired g3_2, H4_2, d4_2 or h3
 * class and discards that result. The value is then cast to the type the constant's name carries
 * and returned boxed.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.H4_2;
import com.google.android.gms.internal.measurement.J4_2;
import com.google.android.gms.internal.measurement.d4_2;
import com.google.android.gms.internal.measurement.f4_2;
import com.google.android.gms.internal.measurement.g3_2;
import com.google.android.gms.internal.measurement.h3;
import com.google.android.gms.internal.measurement.i3_2;
import com.google.android.gms.internal.measurement.j3_2;

/**
 * Instances hold nothing but the index, so two FlagValue objects with the same index always read
 * the same value through the same branch.
 */
public final class FlagValue implements ConfigValue {
    /**
     * The prefix of each constant's name matches the cast in getValue for its index: LONG_ gives a
     * Long, INT_ an Integer, BOOL_ a Boolean, STRING_ a String and DOUBLE_ a Double.
     */
    public static final FlagValue LONG_FLAG_0 = new FlagValue(0);
    public static final FlagValue LONG_FLAG_1 = new FlagValue(1);
    public static final FlagValue LONG_FLAG_2 = new FlagValue(2);
    public static final FlagValue INT_FLAG_3 = new FlagValue(3);
    public static final FlagValue BOOL_FLAG_4 = new FlagValue(4);
    public static final FlagValue LONG_FLAG_5 = new FlagValue(5);
    public static final FlagValue LONG_FLAG_6 = new FlagValue(6);
    public static final FlagValue INT_FLAG_7 = new FlagValue(7);
    public static final FlagValue INT_FLAG_8 = new FlagValue(8);
    public static final FlagValue BOOL_FLAG_9 = new FlagValue(9);
    public static final FlagValue LONG_FLAG_10 = new FlagValue(10);
    public static final FlagValue LONG_FLAG_11 = new FlagValue(11);
    public static final FlagValue STRING_FLAG_12 = new FlagValue(12);
    public static final FlagValue BOOL_FLAG_13 = new FlagValue(13);
    public static final FlagValue INT_FLAG_14 = new FlagValue(14);
    public static final FlagValue INT_FLAG_15 = new FlagValue(15);
    public static final FlagValue DOUBLE_FLAG_16 = new FlagValue(16);
    public static final FlagValue LONG_FLAG_17 = new FlagValue(17);
    public static final FlagValue INT_FLAG_18 = new FlagValue(18);
    public static final FlagValue INT_FLAG_19 = new FlagValue(19);
    public static final FlagValue INT_FLAG_20 = new FlagValue(20);
    public static final FlagValue LONG_FLAG_21 = new FlagValue(21);
    public static final FlagValue LONG_FLAG_22 = new FlagValue(22);
    public static final FlagValue INT_FLAG_23 = new FlagValue(23);
    public static final FlagValue INT_FLAG_24 = new FlagValue(24);
    public static final FlagValue STRING_FLAG_25 = new FlagValue(25);
    public static final FlagValue BOOL_FLAG_26 = new FlagValue(26);
    public static final FlagValue STRING_FLAG_27 = new FlagValue(27);
    public static final FlagValue STRING_FLAG_28 = new FlagValue(28);
    public static final FlagValue STRING_FLAG_29 = new FlagValue(29);

    public final int index;
    /**
     * The index is not checked, so any int is accepted; an index outside 0 to 28 reaches the
     * default branch of getValue.
     */
    public FlagValue(int idx) { this.index = idx; }

    /**
     * In every branch the get() call comes before the read, and the a() result is cast directly. A
     * stored value of a different type than the cast expects throws ClassCastException.
     */
    @Override public final Object getValue() {
        switch (index) {
            case 0:
                g3_2.o.get();
                return ((Long) i3_2.y.a()).longValue();
            case 1:
                g3_2.o.get();
                return ((Long) i3_2.T.a()).longValue();
            case 2:
                g3_2.o.get();
                return ((Long) i3_2.G.a()).longValue();
            case 3:
                g3_2.o.get();
                // INT_ flags are stored as Long and narrowed with an int cast, which keeps only
                // the low 32 bits: 4294967297L becomes 1, and 2147483648L becomes -2147483648.
                return (int) ((Long) i3_2.S.a()).longValue();
            case 4:
                H4_2.o.get();
                // BOOL_ flags unbox the stored Boolean, so a null stored value throws
                // NullPointerException here rather than returning.
                return ((Boolean) J4_2.b.a()).booleanValue();
            case 5:
                g3_2.o.get();
                return ((Long) i3_2.s.a()).longValue();
            case 6:
                g3_2.o.get();
                return ((Long) i3_2.P.a()).longValue();
            case 7:
                g3_2.o.get();
                return (int) ((Long) i3_2.n.a()).longValue();
            case 8:
                g3_2.o.get();
                return (int) ((Long) i3_2.i.a()).longValue();
            case 9:
                d4_2.o.get();
                return ((Boolean) f4_2.a.a()).booleanValue();
            case 10:
                g3_2.o.get();
                return ((Long) i3_2.w.a()).longValue();
            case 11:
                d4_2.o.get();
                return ((Long) f4_2.d.a()).longValue();
            case 12:
                d4_2.o.get();
                // STRING_ flags are returned as read, without unboxing, so a null stored value
                // comes back as null.
                return (String) f4_2.e.a();
            case 13:
                h3.o.get();
                return ((Boolean) j3_2.b.a()).booleanValue();
            case 14:
                d4_2.o.get();
                return (int) ((Long) f4_2.c.a()).longValue();
            case 15:
                g3_2.o.get();
                return (int) ((Long) i3_2.m.a()).longValue();
            case 16:
                d4_2.o.get();
                // Only DOUBLE_FLAG_16 takes this path; it unboxes the Double and then boxes it
                // again for the Object return.
                return ((Double) f4_2.b.a()).doubleValue();
            case 17:
                g3_2.o.get();
                return ((Long) i3_2.d.a()).longValue();
            case 18:
                g3_2.o.get();
                return (int) ((Long) i3_2.o.a()).longValue();
            case 19:
                g3_2.o.get();
                return (int) ((Long) i3_2.c.a()).longValue();
            case 20:
                g3_2.o.get();
                return (int) ((Long) i3_2.k.a()).longValue();
            case 21:
                g3_2.o.get();
                return ((Long) i3_2.E.a()).longValue();
            case 22:
                g3_2.o.get();
                return ((Long) i3_2.D.a()).longValue();
            case 23:
                g3_2.o.get();
                return (int) ((Long) i3_2.j.a()).longValue();
            case 24:
                g3_2.o.get();
                return (int) ((Long) i3_2.p.a()).longValue();
            case 25:
                g3_2.o.get();
                return (String) i3_2.C.a();
            case 26:
                h3.o.get();
                return ((Boolean) j3_2.a.a()).booleanValue();
            case 27:
                g3_2.o.get();
                return (String) i3_2.A.a();
            case 28:
                g3_2.o.get();
                return (String) i3_2.z.a();
            // Serves STRING_FLAG_29 and also any unmatched index, such as 30 or -1, so an
            // unexpected index returns this string instead of failing.
            default:
                g3_2.o.get();
                return (String) i3_2.f.a();
        }
    }
}
