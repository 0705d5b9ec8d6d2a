/*
 * Holds client-side timers for three effects, a red sky tint, a camera shake and a scrambled admin
 * message, as static state shared by every caller. Start methods set or extend a countdown, and
 * clientTick advances all three by one. The query methods turn remaining and elapsed ticks into
 * fade strengths, a colour and the text to draw. Each effect runs for its tick count, then its
 * totals and ages drop back to zero.
 */
package com.belbevex.pelsarix.client;

public class ClientEffects {
    /**
     * The ratio of ticks left to the run's total drives the fade in redSkyStrength, so both are
     * set together.
     */
    private static int redSkyLeft = 0;
    private static int redSkyTotal = 0;

    private static int shakeLeft = 0;
    private static float shakeStrength = 0f;
    private static int shakeAge = 0;

    private static final String ADMIN_TEXT = "The Admin's vessel... You must destroy it to bring him out.";
    private static final char[] GLYPHS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789#$%&*?@".toCharArray();
    private static int adminTextLeft = 0;
    private static int adminTextTotal = 0;
    private static int adminTextAge = 0;
    private static int adminTextSeed = 0;
    private static int adminTextCachedAge = -1;
    private static String adminTextCached = "";

    /**
     * Only a longer run replaces the current one. It also resets the total, so the fade restarts
     * from full.
     */
    public static void startRedSky(int ticks) {
        if (ticks > redSkyLeft) {
            redSkyLeft = ticks;
            redSkyTotal = ticks;
        }
    }

    /**
     * Strength keeps the highest value requested until the shake ends, even when a shorter request
     * leaves the timer and age untouched.
     */
    public static void startShake(int ticks, float strength) {
        if (ticks > shakeLeft) {
            shakeLeft = ticks;
            shakeAge = 0;
        }
        shakeStrength = Math.max(shakeStrength, strength);
    }

    public static void clientTick() {
        if (redSkyLeft > 0) {
            redSkyLeft--;
            if (redSkyLeft == 0) {
                redSkyTotal = 0;
            }
        }

        if (shakeLeft > 0) {
            shakeLeft--;
            shakeAge++;
            if (shakeLeft == 0) {
                shakeStrength = 0f;
                shakeAge = 0;
            }
        }


        if (adminTextLeft > 0) {
            adminTextLeft--;
            adminTextAge++;
            if (adminTextLeft == 0) {
                adminTextTotal = 0;
                adminTextAge = 0;
            }
        }
    }


    public static float redSkyStrength() {
        if (redSkyLeft <= 0 || redSkyTotal <= 0) return 0f;
        // With a total of 100 and 25 ticks left, t is 0.25 and the result is 0.0625 times 2.5,
        // about 0.156.
        float t = redSkyLeft / (float) redSkyTotal;
        // smoothstep fade-out over the remaining duration
        return t * t * (3f - 2f * t);
    }

    public static float shakeEnvelope() {
        if (shakeLeft <= 0) return 0f;
        int rampIn = 6;
        int rampOut = 10;
        // Ramps up over the first 6 ticks and down over the last 10. At strength 2, age 3 and 5
        // ticks left, this gives 2 × 0.5 × 0.5 = 0.5.
        float in = Math.min(1f, shakeAge / (float) rampIn);
        float out = shakeLeft < rampOut ? (shakeLeft / (float) rampOut) : 1f;
        return shakeStrength * in * out;
    }

    public static int shakeAge() {
        return shakeAge;
    }

    /**
     * Unlike the other effects, this always restarts. A fresh seed makes the scramble differ each
     * time, and clearing the cache forces the next display call to rebuild.
     */
    public static void startAdminVesselText(int ticks) {
        if (ticks <= 0) return;
        adminTextLeft = ticks;
        adminTextTotal = ticks;
        adminTextAge = 0;
        adminTextSeed = (int) (System.nanoTime() & 0x7FFFFFFF);
        adminTextCachedAge = -1;
        adminTextCached = "";
    }

    public static boolean isAdminTextActive() {
        return adminTextLeft > 0 && adminTextTotal > 0;
    }

    public static float adminTextAlpha() {
        if (!isAdminTextActive()) return 0f;
        // Fades in over the first 20 percent and out over the last 35. With a total of 100, age 80
        // gives (1 - 0.8) / 0.35, about 0.57.
        float progress = adminTextAge / (float) adminTextTotal;
        float in = Math.min(1f, progress / 0.20f);
        float out = progress > 0.65f ? Math.max(0f, (1f - progress) / 0.35f) : 1f;
        return in * out;
    }

    public static int adminTextColor(float alpha) {
        // pulse swings between 0 and 1 with the age, moving the colour between a brighter and a
        // darker red.
        float pulse = 0.5f + 0.5f * (float) Math.sin(adminTextAge * 0.12f);
        float r = lerp(0.90f, 0.65f, pulse);
        float g = lerp(0.08f, 0.05f, pulse);
        float b = lerp(0.12f, 0.22f, pulse);
        int ia = Math.min(255, Math.max(0, Math.round(alpha * 255f)));
        int ir = Math.min(255, Math.max(0, Math.round(r * 255f)));
        int ig = Math.min(255, Math.max(0, Math.round(g * 255f)));
        int ib = Math.min(255, Math.max(0, Math.round(b * 255f)));
        // Packed as ARGB with alpha in the top byte, each channel clamped to 0..255.
        return (ia << 24) | (ir << 16) | (ig << 8) | ib;
    }

    public static String adminTextDisplay() {
        if (!isAdminTextActive()) return "";
        // the scrambled text only changes every 3 ticks
        int bucketAge = adminTextAge - (adminTextAge % 3);
        if (bucketAge == adminTextCachedAge && !adminTextCached.isEmpty()) return adminTextCached;

        float progress = adminTextAge / (float) adminTextTotal;
        float in = Math.min(1f, progress / 0.25f);
        float out = progress > 0.65f ? Math.max(0f, (1f - progress) / 0.35f) : 1f;
        // reveal fades in over 25 percent rather than 20, so the letters resolve a little after
        // the text becomes visible.
        float reveal = Math.min(in, out);

        StringBuilder sb = new StringBuilder(ADMIN_TEXT.length());
        int glyphCount = GLYPHS.length;
        for (int i = 0; i < ADMIN_TEXT.length(); i++) {
            char c = ADMIN_TEXT.charAt(i);
            // Spaces and punctuation always pass through, keeping the sentence's layout.
            if (!Character.isLetterOrDigit(c)) {
                sb.append(c);
            } else {
                // The hash mixes seed, bucket and position, so each letter holds steady within a
                // bucket. A letter shows when its slot is below reveal × 100, so at reveal 0.4
                // about four in ten appear.
                int hash = adminTextSeed + bucketAge * 31 + i * 17;
                int slot = (hash & 0x7FFFFFFF) % 100;
                if (slot < (int) (reveal * 100f)) {
                    sb.append(c);
                } else {
                    // The unsigned shift keeps the value non-negative, so the index stays within
                    // GLYPHS.
                    int glyphIndex = ((hash >>> 3) % glyphCount);
                    sb.append(GLYPHS[glyphIndex]);
                }
            }
        }

        adminTextCachedAge = bucketAge;
        adminTextCached = sb.toString();
        return adminTextCached;
    }


    private static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }
}
