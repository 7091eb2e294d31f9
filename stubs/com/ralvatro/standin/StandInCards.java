/*
 * Stand-in for the table cards' Bluetooth LE side (a device, not rebuilt): the cards that the FastBle stand-in
 * (com.clj.fastble.BleManager) finds, connects to and writes to. A test registers a card with add(mac, name); a
 * card that is not registered is not in range.
 * A card takes packets written to WRITE in service SERVICE and joins them into one frame until no packet follows
 * for FRAME_GAP_MS (frames carry no length). Each whole frame starting FF AB is answered on the main looper with
 * one notification FF AC <cmd> <status> on NOTIFY (status 00, or 01 for a frame it cannot read), and the card
 * keeps what the frames tell it to show:
 *   FF AB 10 msgId sizeId fontId colorId Y(2 bytes) X/8 text(GB2312)  one text line (msgId 1..3);
 *   FF AB 11 templateId screenId  shows the lines sent since the last 11 over background templateId on
 *                                 side A (screen 0), side B (1) or both (2).
 * Other commands are only kept in frames and answered 00.
 */
package com.ralvatro.standin;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class StandInCards {
    public static final String SERVICE = "0000e0ff-3c17-d293-8e48-14fe2e4da212";
    public static final String WRITE = "0000ffe1-0000-1000-8000-00805f9b34fb";
    public static final String NOTIFY = "0000ffe2-0000-1000-8000-00805f9b34fb";
    public static final long FRAME_GAP_MS = 50;
    // GBK reads GB2312 text byte for byte.
    private static final Charset TEXT = Charset.forName("GBK");
    private static final Map<String, Card> cards = new LinkedHashMap<>();

    private StandInCards() {
    }

    /**
     * Registers a card in range. mac is "AA:BB:CC:DD:EE:FF" or the 12 hex digits the server stores, any case.
     */
    public static synchronized Card add(String mac, String name) {
        Card card = new Card(normalize(mac), name);
        cards.put(card.mac, card);
        return card;
    }

    public static synchronized Card get(String mac) {
        return mac == null ? null : cards.get(normalize(mac));
    }

    public static synchronized List<Card> all() {
        return new ArrayList<>(cards.values());
    }

    public static synchronized void clear() {
        cards.clear();
    }

    private static String normalize(String mac) {
        return mac.toUpperCase(Locale.US).replaceAll("[^0-9A-F]", "").replaceAll("(..)(?!$)", "$1:");
    }

    public static class Card {
        public final String mac;
        public final String name;
        public final Side sideA = new Side();
        public final Side sideB = new Side();
        // screenId of the last FF AB 11 frame read, -1 before any
        public int screen = -1;
        // every whole frame received, upper-case hex, in order
        public final List<String> frames = new ArrayList<>();
        private final TextLine[] pending = new TextLine[3];
        private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable frameEnd = this::endFrame;
        private Air air;

        Card(String mac, String name) {
            this.mac = mac;
            this.name = name;
        }

        /**
         * The central's side of the link, set by BleManager while connected (null when not); replies go out
         * through it.
         */
        public interface Air {
            void notify(byte[] value);
        }

        public void setAir(Air air) {
            this.air = air;
            buffer.reset();
            handler.removeCallbacks(frameEnd);
        }

        /**
         * One packet written to WRITE; the frame ends when no packet follows within FRAME_GAP_MS.
         */
        public void write(byte[] packet) {
            buffer.write(packet, 0, packet.length);
            handler.removeCallbacks(frameEnd);
            handler.postDelayed(frameEnd, FRAME_GAP_MS);
        }

        private void endFrame() {
            byte[] f = buffer.toByteArray();
            buffer.reset();
            StringBuilder hex = new StringBuilder();
            for (byte b : f) {
                hex.append(String.format("%02X", b & 0xFF));
            }
            frames.add(hex.toString());
            if (f.length < 3 || (f[0] & 0xFF) != 0xFF || (f[1] & 0xFF) != 0xAB) {
                return;
            }
            byte status = (byte) (read(f) ? 0 : 1);
            if (air != null) {
                air.notify(new byte[]{(byte) 0xFF, (byte) 0xAC, f[2], status});
            }
        }

        private boolean read(byte[] f) {
            switch (f[2]) {
                case 0x10:
                    if (f.length < 10 || f[3] < 1 || f[3] > 3) {
                        return false;
                    }
                    TextLine line = new TextLine();
                    line.sizeId = f[4] & 0xFF;
                    line.fontId = f[5] & 0xFF;
                    line.colorId = f[6] & 0xFF;
                    line.y = ((f[7] & 0xFF) << 8) | (f[8] & 0xFF);
                    line.x = (f[9] & 0xFF) * 8;
                    line.text = new String(f, 10, f.length - 10, TEXT);
                    pending[f[3] - 1] = line;
                    return true;
                case 0x11:
                    if (f.length != 5 || f[4] < 0 || f[4] > 2) {
                        return false;
                    }
                    screen = f[4];
                    if (screen != 1) {
                        sideA.show(f[3] & 0xFF, pending);
                    }
                    if (screen != 0) {
                        sideB.show(f[3] & 0xFF, pending);
                    }
                    Arrays.fill(pending, null);
                    return true;
                default:
                    return true;
            }
        }
    }

    public static class Side {
        // background (template) number, 0 until an 11 frame shows this side
        public int template;
        // the text lines by msgId - 1
        public final TextLine[] lines = new TextLine[3];

        void show(int template, TextLine[] sent) {
            this.template = template;
            for (int i = 0; i < lines.length; i++) {
                if (sent[i] != null) {
                    lines[i] = sent[i];
                }
            }
        }
    }

    public static class TextLine {
        public int sizeId;
        public int fontId;
        public int colorId;
        public int y;
        // pixel column: the X/8 byte times 8
        public int x;
        public String text;
    }
}
