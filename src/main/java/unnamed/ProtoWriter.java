/*
 * Each method turns a field number and a value or list into calls on a single ibc output, and each
 * writer is tied to its output through the output's a field. List methods either repeat the tagged
 * single-value call for every element or, when packed, write one length-delimited field: a header,
 * then a byte count from a first pass over the list, then the bare values from a second pass.
 * ZigZag for the sint types and raw-bit conversion for float and double happen here, before the
 * output sees the value. Messages are prefixed by their length, and groups are bracketed by start
 * and end markers.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

/**
 * Writes message fields to an {@link ibc} output in the protobuf wire format.
 */
public final class ProtoWriter implements rnc {

    /**
     * Every write goes to this output, which is set once in the constructor.
     */
    public final ibc output;

    public ProtoWriter(ibc output) {
        dfc.f(output, "output");
        this.output = output;
        // Back-reference from the output to this writer: wrap reads it to reuse the writer, and
        // writeGroup hands it to the schema so that a group's body is written through the
        // registered writer.
        output.a = this;
    }

    /**
     * Returns the writer already registered on the output, or builds one whose constructor
     * registers it, so later calls for the same output get that instance.
     */
    public static ProtoWriter wrap(ibc output) {
        ProtoWriter protoWriter = output.a;
        return protoWriter != null ? protoWriter : new ProtoWriter(output);
    }

    @Override
    public final void writeFixed64List(int fieldNumber, List list, boolean packed) throws IOException {
        int index = 0;
        // Unpacked, each element goes out as its own tagged field through the same m call that
        // writeFixed64 uses, so an empty list writes nothing at all.
        if (!packed) {
            while (index < list.size()) {
                this.output.m(fieldNumber, ((Long) list.get(index)).longValue());
                index++;
            }
            return;
        }
        // Packed, this is one field of wire type 2, the same type writeMessage encodes by hand.
        // Even an empty list writes this header followed by a length of 0.
        this.output.s(fieldNumber, 2);
        int dataSize = 0;
        // This first pass only sizes the payload, and every fixed64 takes 8 bytes, so three
        // elements give 24. The unboxing still runs, so a null or non-Long element throws here,
        // after the header but before the length and values are written.
        for (int i = 0; i < list.size(); i++) {
            ((Long) list.get(i)).longValue();
            dataSize += 8;
        }
        // The length must come before the values and must equal the bytes the second loop
        // produces, or a reader misparses every field that follows.
        this.output.u(dataSize);
        // The second pass writes bare values with no per-element tag.
        while (index < list.size()) {
            this.output.n(((Long) list.get(index)).longValue());
            index++;
        }
    }

    @Override
    public final void writeEnum(int fieldNumber, int value) throws IOException {
        // Enums go out exactly like int32 values, through the same o call that writeInt32 and
        // writeInt32Field use.
        this.output.o(fieldNumber, value);
    }

    @Override
    public final void writeFixed64(int fieldNumber, long value) throws IOException {
        this.output.m(fieldNumber, value);
    }

    @Override
    public final void writeUInt32List(int fieldNumber, List list, boolean packed) throws IOException {
        int index = 0;
        if (!packed) {
            while (index < list.size()) {
                this.output.t(fieldNumber, ((Integer) list.get(index)).intValue());
                index++;
            }
            return;
        }
        this.output.s(fieldNumber, 2);
        int dataSize = 0;
        for (int i = 0; i < list.size(); i++) {
            // The size comes from ibc.a for each value, and the values are written with u. Sizing
            // and writing must stay a matched pair, just as int32 lists pair z with p and int64
            // lists pair b with w.
            dataSize += ibc.a(((Integer) list.get(i)).intValue());
        }
        this.output.u(dataSize);
        while (index < list.size()) {
            this.output.u(((Integer) list.get(index)).intValue());
            index++;
        }
    }

    @Override
    public final void writeSFixed32List(int fieldNumber, List list, boolean packed) throws IOException {
        int index = 0;
        if (!packed) {
            while (index < list.size()) {
                this.output.k(fieldNumber, ((Integer) list.get(index)).intValue());
                index++;
            }
            return;
        }
        this.output.s(fieldNumber, 2);
        int dataSize = 0;
        // Four bytes per element, so five values give 20. Values go through l, exactly as in
        // writeFixed32List, because signed and unsigned fixed32 share one wire layout.
        for (int i = 0; i < list.size(); i++) {
            ((Integer) list.get(i)).intValue();
            dataSize += 4;
        }
        this.output.u(dataSize);
        while (index < list.size()) {
            this.output.l(((Integer) list.get(index)).intValue());
            index++;
        }
    }

    @Override
    public final void writeInt32Field(int fieldNumber, int value) throws IOException {
        // Same call as writeInt32 and writeEnum.
        this.output.o(fieldNumber, value);
    }

    @Override
    public final void writeEnumList(int fieldNumber, List list, boolean packed) throws IOException {
        int index = 0;
        if (!packed) {
            while (index < list.size()) {
                this.output.o(fieldNumber, ((Integer) list.get(index)).intValue());
                index++;
            }
            return;
        }
        this.output.s(fieldNumber, 2);
        int dataSize = 0;
        for (int i = 0; i < list.size(); i++) {
            // Sized with z and written with p, matching writeInt32List, because enums share the
            // int32 encoding.
            dataSize += ibc.z(((Integer) list.get(i)).intValue());
        }
        this.output.u(dataSize);
        while (index < list.size()) {
            this.output.p(((Integer) list.get(index)).intValue());
            index++;
        }
    }

    @Override
    public final void writeStringList(int fieldNumber, List list) throws IOException {
        // A xfc list can hold both String and kac elements, read through x(index). Strings go
        // through r as in writeString, and anything else is cast to kac and written as in
        // writeBytes. There is no packed form for strings.
        if (list instanceof xfc) {
            xfc lazyList = (xfc) list;
            int index = 0;
            while (index < list.size()) {
                Object element = lazyList.x(index);
                if (element instanceof String) {
                    this.output.r(fieldNumber, (String) element);
                } else {
                    this.output.j(fieldNumber, (kac) element);
                }
                index++;
            }
            return;
        }
        // Any other list must hold only Strings, and a different element type throws
        // ClassCastException partway through, after the earlier elements have already been
        // written.
        int index = 0;
        while (index < list.size()) {
            this.output.r(fieldNumber, (String) list.get(index));
            index++;
        }
    }

    @Override
    public final void writeFloat(int fieldNumber, float value) throws IOException {
        // Raw bits keep NaN payloads unchanged, and the float then goes out through k as a 32-bit
        // fixed value, like sfixed32.
        this.output.k(fieldNumber, Float.floatToRawIntBits(value));
    }

    @Override
    public final void writeSInt32List(int fieldNumber, List list, boolean packed) throws IOException {
        int index = 0;
        if (!packed) {
            while (index < list.size()) {
                ibc out = this.output;
                int value = ((Integer) list.get(index)).intValue();
                // ZigZag maps signed to unsigned so that small magnitudes stay small: (v >> 31) ^
                // (v + v) turns 0, -1, 1, -2 into 0, 1, 2, 3. v + v wraps exactly like v << 1, so
                // MAX_VALUE maps to 0xFFFFFFFE.
                out.t(fieldNumber, (value >> 31) ^ (value + value));
                index++;
            }
            return;
        }
        this.output.s(fieldNumber, 2);
        int dataSize = 0;
        for (int i = 0; i < list.size(); i++) {
            int value = ((Integer) list.get(i)).intValue();
            // The size pass must apply the same zigzag transform as the write pass, or the length
            // would not match the bytes.
            dataSize += ibc.a((value >> 31) ^ (value + value));
        }
        this.output.u(dataSize);
        while (index < list.size()) {
            ibc out = this.output;
            int value = ((Integer) list.get(index)).intValue();
            out.u((value >> 31) ^ (value + value));
            index++;
        }
    }

    @Override
    public final void writeInt64List(int fieldNumber, List list, boolean packed) throws IOException {
        int index = 0;
        if (!packed) {
            while (index < list.size()) {
                this.output.v(fieldNumber, ((Long) list.get(index)).longValue());
                index++;
            }
            return;
        }
        this.output.s(fieldNumber, 2);
        int dataSize = 0;
        for (int i = 0; i < list.size(); i++) {
            // Sized with ibc.b and written with w. Unpacked elements use v, the call that
            // writeInt64, writeUInt64 and writeVarint64 share.
            dataSize += ibc.b(((Long) list.get(i)).longValue());
        }
        this.output.u(dataSize);
        while (index < list.size()) {
            this.output.w(((Long) list.get(index)).longValue());
            index++;
        }
    }

    @Override
    public final void writeFixed32List(int fieldNumber, List list, boolean packed) throws IOException {
        int index = 0;
        if (!packed) {
            while (index < list.size()) {
                this.output.k(fieldNumber, ((Integer) list.get(index)).intValue());
                index++;
            }
            return;
        }
        this.output.s(fieldNumber, 2);
        int dataSize = 0;
        // Four bytes each, identical on the wire to writeSFixed32List.
        for (int i = 0; i < list.size(); i++) {
            ((Integer) list.get(i)).intValue();
            dataSize += 4;
        }
        this.output.u(dataSize);
        while (index < list.size()) {
            this.output.l(((Integer) list.get(index)).intValue());
            index++;
        }
    }

    @Override
    public final void writeDoubleList(int fieldNumber, List list, boolean packed) throws IOException {
        int index = 0;
        if (!packed) {
            while (index < list.size()) {
                // Doubles travel as their raw 64-bit pattern through the fixed64 calls m and n, so
                // the packed size is 8 per element.
                this.output.m(fieldNumber, Double.doubleToRawLongBits(((Double) list.get(index)).doubleValue()));
                index++;
            }
            return;
        }
        this.output.s(fieldNumber, 2);
        int dataSize = 0;
        for (int i = 0; i < list.size(); i++) {
            ((Double) list.get(i)).doubleValue();
            dataSize += 8;
        }
        this.output.u(dataSize);
        while (index < list.size()) {
            this.output.n(Double.doubleToRawLongBits(((Double) list.get(index)).doubleValue()));
            index++;
        }
    }

    @Override
    @Deprecated
    public final void writeEndGroup(int fieldNumber) throws IOException {
        // Wire type 4 closes a group, so it must follow a writeStartGroup with the same field
        // number.
        this.output.s(fieldNumber, 4);
    }

    @Override
    public final void writeInt64(int fieldNumber, long value) throws IOException {
        this.output.v(fieldNumber, value);
    }

    @Override
    public final void writeSInt64List(int fieldNumber, List list, boolean packed) throws IOException {
        int index = 0;
        if (!packed) {
            while (index < list.size()) {
                ibc out = this.output;
                long value = ((Long) list.get(index)).longValue();
                // 64-bit zigzag: value >> 63 is 0 or -1, so -3 becomes -1 ^ -6 = 5 and 3 becomes 0
                // ^ 6 = 6.
                out.v(fieldNumber, (value >> 63) ^ (value + value));
                index++;
            }
            return;
        }
        this.output.s(fieldNumber, 2);
        int dataSize = 0;
        for (int i = 0; i < list.size(); i++) {
            long value = ((Long) list.get(i)).longValue();
            dataSize += ibc.b((value >> 63) ^ (value + value));
        }
        this.output.u(dataSize);
        while (index < list.size()) {
            ibc out = this.output;
            long value = ((Long) list.get(index)).longValue();
            out.w((value >> 63) ^ (value + value));
            index++;
        }
    }

    @Override
    public final void writeInt32(int fieldNumber, int value) throws IOException {
        this.output.o(fieldNumber, value);
    }

    @Override
    public final void writeBytes(int fieldNumber, kac bytes) throws IOException {
        this.output.j(fieldNumber, bytes);
    }

    @Override
    public final void writeMessage(int fieldNumber, Object value, fjc schema) throws IOException {
        ibc out = this.output;
        // The header is built by hand as (fieldNumber << 3) | 2, so field 5 gives 42, and it is
        // followed by the length that the message's c(schema) returns. This needs the output to be
        // a zac, or the cast throws ClassCastException.
        jic message = (jic) value;
        ((zac) out).u((fieldNumber << 3) | 2);
        ((zac) out).u(((x7c) message).c(schema));
        // The body is written last and has to produce exactly that many bytes for the length
        // prefix to hold.
        schema.h(message, ((zac) out).a);
    }

    @Override
    public final void writeGroup(int fieldNumber, Object value, fjc schema) throws IOException {
        ibc out = this.output;
        jic message = (jic) value;
        // Groups carry no length. Wire type 3 opens the group, schema.h writes the body through
        // the writer registered on the output, and wire type 4 with the same field number closes
        // it, so these three steps must stay in this order.
        out.s(fieldNumber, 3);
        schema.h(message, out.a);
        out.s(fieldNumber, 4);
    }

    @Override
    @Deprecated
    public final void writeStartGroup(int fieldNumber) throws IOException {
        this.output.s(fieldNumber, 3);
    }

    @Override
    public final void writeUInt64(int fieldNumber, long value) throws IOException {
        // Same call as writeInt64, because int64 and uint64 share one varint layout.
        this.output.v(fieldNumber, value);
    }

    @Override
    public final void writeBytesList(int fieldNumber, List list) throws IOException {
        // There is no packed form: each element is a separate tagged field, and a non-kac element
        // throws ClassCastException.
        for (int i = 0; i < list.size(); i++) {
            this.output.j(fieldNumber, (kac) list.get(i));
        }
    }

    @Override
    public final void writeBool(int fieldNumber, boolean value) throws IOException {
        this.output.i(fieldNumber, value);
    }

    @Override
    public final void writeSInt32(int fieldNumber, int value) throws IOException {
        // Same zigzag as writeSInt32List, then the unsigned call t that writeUInt32 uses.
        this.output.t(fieldNumber, (value >> 31) ^ (value + value));
    }

    @Override
    public final void writeString(int fieldNumber, String value) throws IOException {
        this.output.r(fieldNumber, value);
    }

    @Override
    public final void writeVarint64(int fieldNumber, long value) throws IOException {
        // Same call as writeInt64 and writeUInt64.
        this.output.v(fieldNumber, value);
    }

    @Override
    public final void writeBoolList(int fieldNumber, List list, boolean packed) throws IOException {
        int index = 0;
        if (!packed) {
            while (index < list.size()) {
                this.output.i(fieldNumber, ((Boolean) list.get(index)).booleanValue());
                index++;
            }
            return;
        }
        this.output.s(fieldNumber, 2);
        int dataSize = 0;
        // Each bool takes exactly one byte, so n elements give length n, and h then writes 1 or 0.
        for (int i = 0; i < list.size(); i++) {
            ((Boolean) list.get(i)).booleanValue();
            dataSize++;
        }
        this.output.u(dataSize);
        while (index < list.size()) {
            this.output.h(((Boolean) list.get(index)).booleanValue() ? (byte) 1 : 0);
            index++;
        }
    }

    @Override
    public final void writeInt32List(int fieldNumber, List list, boolean packed) throws IOException {
        int index = 0;
        if (!packed) {
            while (index < list.size()) {
                this.output.o(fieldNumber, ((Integer) list.get(index)).intValue());
                index++;
            }
            return;
        }
        this.output.s(fieldNumber, 2);
        int dataSize = 0;
        for (int i = 0; i < list.size(); i++) {
            // z sizes and p writes, unlike the a and u pair in writeUInt32List, and the pair must
            // stay matched.
            dataSize += ibc.z(((Integer) list.get(i)).intValue());
        }
        this.output.u(dataSize);
        while (index < list.size()) {
            this.output.p(((Integer) list.get(index)).intValue());
            index++;
        }
    }

    @Override
    public final void writeDouble(int fieldNumber, double value) throws IOException {
        this.output.m(fieldNumber, Double.doubleToRawLongBits(value));
    }

    @Override
    public final void writeSFixed64List(int fieldNumber, List list, boolean packed) throws IOException {
        int index = 0;
        if (!packed) {
            while (index < list.size()) {
                this.output.m(fieldNumber, ((Long) list.get(index)).longValue());
                index++;
            }
            return;
        }
        this.output.s(fieldNumber, 2);
        int dataSize = 0;
        // Eight bytes each, identical on the wire to writeFixed64List.
        for (int i = 0; i < list.size(); i++) {
            ((Long) list.get(i)).longValue();
            dataSize += 8;
        }
        this.output.u(dataSize);
        while (index < list.size()) {
            this.output.n(((Long) list.get(index)).longValue());
            index++;
        }
    }

    @Override
    public final void writeSFixed32(int fieldNumber, int value) throws IOException {
        this.output.k(fieldNumber, value);
    }

    @Override
    public final void writeUInt64List(int fieldNumber, List list, boolean packed) throws IOException {
        int index = 0;
        if (!packed) {
            while (index < list.size()) {
                this.output.v(fieldNumber, ((Long) list.get(index)).longValue());
                index++;
            }
            return;
        }
        this.output.s(fieldNumber, 2);
        int dataSize = 0;
        for (int i = 0; i < list.size(); i++) {
            dataSize += ibc.b(((Long) list.get(i)).longValue());
        }
        this.output.u(dataSize);
        while (index < list.size()) {
            this.output.w(((Long) list.get(index)).longValue());
            index++;
        }
    }

    @Override
    public final void writeFloatList(int fieldNumber, List list, boolean packed) throws IOException {
        int index = 0;
        if (!packed) {
            while (index < list.size()) {
                this.output.k(fieldNumber, Float.floatToRawIntBits(((Float) list.get(index)).floatValue()));
                index++;
            }
            return;
        }
        this.output.s(fieldNumber, 2);
        int dataSize = 0;
        // Four bytes each, with values converted to raw int bits in the write pass only, since the
        // size does not depend on the value.
        for (int i = 0; i < list.size(); i++) {
            ((Float) list.get(i)).floatValue();
            dataSize += 4;
        }
        this.output.u(dataSize);
        while (index < list.size()) {
            this.output.l(Float.floatToRawIntBits(((Float) list.get(index)).floatValue()));
            index++;
        }
    }

    @Override
    public final void writeSInt64(int fieldNumber, long value) throws IOException {
        // Same 64-bit zigzag as writeSInt64List, then the varint call v.
        this.output.v(fieldNumber, (value >> 63) ^ (value + value));
    }

    @Override
    public final void writeUInt32(int fieldNumber, int value) throws IOException {
        this.output.t(fieldNumber, value);
    }
}
