// Stand-in for Minecraft 1.21.1's net.minecraft.network.codec.ByteBufCodecs: wire codecs for booleans, VarInts and UTF-8 strings (maximum checked).
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

public final class ByteBufCodecs {
    public static final StreamCodec<ByteBuf, Boolean> BOOL = new StreamCodec<>() {
        @Override
        public Boolean decode(ByteBuf buffer) {
            return buffer.readBoolean();
        }

        @Override
        public void encode(ByteBuf buffer, Boolean value) {
            buffer.writeBoolean(value);
        }
    };

    /** A VarInt: seven bits a byte, low bits first, the high bit set while more bytes follow (at most five). */
    public static final StreamCodec<ByteBuf, Integer> VAR_INT = new StreamCodec<>() {
        @Override
        public Integer decode(ByteBuf buffer) {
            int value = 0;
            for (int i = 0; i < 5; i++) {
                byte part = buffer.readByte();
                value |= (part & 0x7F) << (7 * i);
                if ((part & 0x80) == 0) {
                    return value;
                }
            }
            throw new IllegalStateException("VarInt too big");
        }

        @Override
        public void encode(ByteBuf buffer, Integer value) {
            int rest = value;
            while ((rest & ~0x7F) != 0) {
                buffer.writeByte((rest & 0x7F) | 0x80);
                rest >>>= 7;
            }
            buffer.writeByte(rest);
        }
    };

    public static final StreamCodec<ByteBuf, String> STRING_UTF8 = stringUtf8(32767);

    private ByteBufCodecs() {
    }

    /** A string of at most maxLength characters, sent as its UTF-8 byte count (VarInt) and the bytes. */
    public static StreamCodec<ByteBuf, String> stringUtf8(int maxLength) {
        int maxBytes = maxLength * 3;
        return new StreamCodec<>() {
            @Override
            public String decode(ByteBuf buffer) {
                int length = VAR_INT.decode(buffer);
                if (length > maxBytes) {
                    throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed ("
                            + length + " > " + maxBytes + ")");
                }
                if (length < 0) {
                    throw new IllegalStateException("The received encoded string buffer length is less than zero! Weird string!");
                }
                if (length > buffer.readableBytes()) {
                    throw new IllegalStateException("Not enough bytes in buffer, expected " + length + ", but got "
                            + buffer.readableBytes());
                }
                String value = buffer.readCharSequence(length, StandardCharsets.UTF_8).toString();
                if (value.length() > maxLength) {
                    throw new IllegalStateException("The received string length is longer than maximum allowed ("
                            + value.length() + " > " + maxLength + ")");
                }
                return value;
            }

            @Override
            public void encode(ByteBuf buffer, String value) {
                if (value.length() > maxLength) {
                    throw new IllegalStateException("String too big (was " + value.length() + " characters, max "
                            + maxLength + ")");
                }
                byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
                if (bytes.length > maxBytes) {
                    throw new IllegalStateException("String too big (was " + bytes.length + " bytes encoded, max "
                            + maxBytes + ")");
                }
                VAR_INT.encode(buffer, bytes.length);
                buffer.writeBytes(bytes);
            }
        };
    }
}
