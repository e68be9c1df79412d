/*
 * Builds a scrollable client form for the mod's spawn and FPS settings. Each build reads the TOML
 * file, falls back to the modconfig spec values, and places two checkboxes, thirteen filtered edit
 * boxes and four footer buttons at rows offset by scrollY. m_88315_ draws the matching text labels
 * at the same offsets. A wheel step changes scrollY and runs the whole build again, and keep_text
 * carries the typed text over. Save parses and clamps each box, sets the modconfig values, writes
 * the TOML file and then returns to parent; back, cancel and m_7379_ return without writing
 * anything.
 */
package com.eltenex.mobcapoverdrive.client;

import com.eltenex.mobcapoverdrive.configfolder.modconfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.nio.file.Path;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * a scrollable form for the config knobs.
 */
public class mco_config_screen extends Screen {

    /**
     * the screen handed back on save, back, cancel and m_7379_.
     */
    private final Screen parent;
    /**
     * pixels the form is shifted up, kept between 0 and maxScroll by m_6050_. Both m_7856_ and
     * m_88315_ subtract it from TOP_PAD, so widgets and labels move together.
     */
    private int scrollY = 0;
    /**
     * 700 only matters until the first m_7856_ run replaces it.
     */
    private int contentHeight = 700;

    /**
     * top of the first row before scrolling; the header text sits above it at y 6.
     */
    private static final int TOP_PAD = 26;
    /**
     * height kept free for the footer, where the status line is 52 above the bottom and the
     * buttons are 28 above it.
     */
    private static final int BOTTOM_PAD = 72;

    /**
     * widgets
     */
    private Checkbox enabled;
    private Checkbox debug;

    /**
     * every rebuild replaces these boxes. Until m_7856_ reassigns a field, it still holds the
     * previous box, and keep_text reads its text from there.
     */
    private EditBox spawnRate;
    private EditBox baseAttempts;
    private EditBox keepRange;
    private EditBox keepSeconds;

    private EditBox excessCapPerPlayer;
    private EditBox excessCapGlobal;

    private EditBox targetFps;
    private EditBox fpsCheckTicks;
    private EditBox despawnExcess;
    private EditBox minScale;
    private EditBox recoverRate;
    private EditBox dropRate;
    private EditBox lowFpsStreak;


    /**
     * i keep a single status line instead of many jumbled things.
     */
    private Component statusLine = Component.m_237113_("");

    public mco_config_screen(Screen parent) {
        super(Component.m_237113_("mobcapoverdrive config"));
        this.parent = parent;
    }

    /**
     * worked layout example: with f_96543_ = 400, left is 50. The boxes then span x 240 to 350,
     * and the buttons start at 50, 126, 212 and 288 and end at 358.
     */
    @Override
    protected void m_7856_() {
        // everything is placed with scrollY applied, buttons stay in the footer.

        int left = (this.f_96543_ / 2) - 150;
        int btnY = this.f_96544_ - 28;

        // with scrollY = 36, y0 is -10, so the checkbox row is partly above the top and the first
        // field row sits at 22.
        int y0 = TOP_PAD - scrollY;

        // load values from the toml file, falling back to the forge spec values
        CommentedFileConfig cfg = load_cfg();
        // these hold the file-or-spec values. On a rebuild, only the first build's boxes use them
        // as shown text, and the two booleans are replaced below by the live checkbox state.
        boolean enabledVal;
        boolean debugVal;
        double spawnRateVal;
        int baseAttemptsVal;
        int keepRangeVal;
        int keepSecondsVal;
        int perCapVal;
        int globalCapVal;
        int targetFpsVal;
        int fpsTicksVal;
        int despawnVal;
        double minScaleVal;
        double recoverVal;
        double dropVal;
        int streakVal;

        // File values take precedence over the spec values. Double keys take any number, so a whole
        // number such as 2 reads as 2.0. If another stored value has a different type from its
        // local variable, the unboxing cast throws, and finally still closes cfg.
        try {
            enabledVal = cfg.getOrElse("general.enabled", modconfig.ENABLED.get());
            debugVal = cfg.getOrElse("general.debug_log", modconfig.DEBUG_LOG.get());
            spawnRateVal = cfg.<Number>getOrElse("general.monster_spawn_rate", modconfig.MONSTER_SPAWN_RATE.get()).doubleValue();
            baseAttemptsVal = cfg.getOrElse("general.base_extra_attempts_per_player_per_tick", modconfig.BASE_EXTRA_ATTEMPTS_PER_PLAYER_PER_TICK.get());
            keepRangeVal = cfg.getOrElse("general.keep_alive_range", modconfig.KEEP_ALIVE_RANGE.get());
            keepSecondsVal = cfg.getOrElse("general.keep_alive_seconds", modconfig.KEEP_ALIVE_SECONDS.get());
            perCapVal = cfg.getOrElse("general.excess_cap_per_player", modconfig.EXCESS_CAP_PER_PLAYER.get());
            globalCapVal = cfg.getOrElse("general.excess_cap_global", modconfig.EXCESS_CAP_GLOBAL.get());
            targetFpsVal = cfg.getOrElse("general.target_fps", modconfig.TARGET_FPS.get());
            fpsTicksVal = cfg.getOrElse("general.fps_check_interval_ticks", modconfig.FPS_CHECK_INTERVAL_TICKS.get());
            despawnVal = cfg.getOrElse("general.despawn_excess_when_low_fps", modconfig.DESPAWN_EXCESS_WHEN_LOW_FPS.get());
            minScaleVal = cfg.<Number>getOrElse("general.fps_pressure_min_scale", modconfig.FPS_PRESSURE_MIN_SCALE.get()).doubleValue();
            recoverVal = cfg.<Number>getOrElse("general.fps_pressure_recover_rate", modconfig.FPS_PRESSURE_RECOVER_RATE.get()).doubleValue();
            dropVal = cfg.<Number>getOrElse("general.fps_pressure_drop_rate", modconfig.FPS_PRESSURE_DROP_RATE.get()).doubleValue();
            streakVal = cfg.getOrElse("general.low_fps_streak_to_despawn", modconfig.LOW_FPS_STREAK_TO_DESPAWN.get());
        } finally {
            cfg.close();
        }

        // This method runs again on every scroll step; a rebuild keeps what the form holds now.
        if (this.enabled != null) {
            enabledVal = this.enabled.m_93840_();
            debugVal = this.debug.m_93840_();
        }

        // checkboxes (bool)
        this.enabled = new Checkbox(left, y0, 150, 20, Component.m_237113_("enabled"), enabledVal);
        // debug sits 160 to the right of enabled on the same y0 row; the field rows start 32
        // below.
        this.debug = new Checkbox(left + 160, y0, 150, 20, Component.m_237113_("debug_log"), debugVal);
        this.m_142416_(this.enabled);
        this.m_142416_(this.debug);

        // fields (numbers)
        int field_y = y0 + 32;

        // rows are 24 apart, so row n is at field_y + 24n and the thirteenth is at +288. m_88315_
        // draws each label at the same offset plus 6, so any change here must be made there too.
        this.spawnRate = add_double_field(left, field_y, "monster_spawn_rate", keep_text(this.spawnRate, fmt(spawnRateVal)));
        this.baseAttempts = add_int_field(left, field_y + 24, "base_attempts_per_player_per_tick", keep_text(this.baseAttempts, String.valueOf(baseAttemptsVal)));
        this.keepRange = add_int_field(left, field_y + 48, "keep_alive_range", keep_text(this.keepRange, String.valueOf(keepRangeVal)));
        this.keepSeconds = add_int_field(left, field_y + 72, "keep_alive_seconds", keep_text(this.keepSeconds, String.valueOf(keepSecondsVal)));

        this.excessCapPerPlayer = add_int_field(left, field_y + 96, "excess_cap_per_player", keep_text(this.excessCapPerPlayer, String.valueOf(perCapVal)));
        this.excessCapGlobal = add_int_field(left, field_y + 120, "excess_cap_global", keep_text(this.excessCapGlobal, String.valueOf(globalCapVal)));

        this.targetFps = add_int_field(left, field_y + 144, "target_fps", keep_text(this.targetFps, String.valueOf(targetFpsVal)));
        this.fpsCheckTicks = add_int_field(left, field_y + 168, "fps_check_interval_ticks", keep_text(this.fpsCheckTicks, String.valueOf(fpsTicksVal)));
        this.despawnExcess = add_int_field(left, field_y + 192, "despawn_excess_when_low_fps", keep_text(this.despawnExcess, String.valueOf(despawnVal)));

        this.minScale = add_double_field(left, field_y + 216, "min_growth_scale", keep_text(this.minScale, fmt(minScaleVal)));
        this.recoverRate = add_double_field(left, field_y + 240, "growth_recover_rate", keep_text(this.recoverRate, fmt(recoverVal)));
        this.dropRate = add_double_field(left, field_y + 264, "growth_drop_rate", keep_text(this.dropRate, fmt(dropVal)));
        this.lowFpsStreak = add_int_field(left, field_y + 288, "low_fps_streak_to_despawn", keep_text(this.lowFpsStreak, String.valueOf(streakVal)));

        // buttons
        this.m_142416_(Button.m_253074_(Component.m_237113_("save"), b -> on_save())
                .m_252987_(left, btnY, 70, 20)
                .m_253136_()
        );
        // back and cancel both call on_cancel, so the two buttons behave the same.
        this.m_142416_(Button.m_253074_(Component.m_237113_("defaults"), b -> on_defaults())
                .m_252987_(left + 76, btnY, 80, 20)
                .m_253136_()
        );
        this.m_142416_(Button.m_253074_(Component.m_237113_("back"), b -> on_cancel())
                .m_252987_(left + 162, btnY, 70, 20)
                .m_253136_()
        );
        this.m_142416_(Button.m_253074_(Component.m_237113_("cancel"), b -> on_cancel())
                .m_252987_(left + 238, btnY, 70, 20)
                .m_253136_()
        );

        // every rebuild resets this line, so a "defaults loaded" or "save failed" message is
        // replaced after the next scroll step.
        this.statusLine = Component.m_237113_("singleplayer/local config only");

        // also i estimate a height for scrolling, maybe not perfect but good enough.
        this.contentHeight = (field_y + 330) + scrollY;
        // contentHeight is never below the visible area, so a form that fits does not scroll.
        if (this.contentHeight < this.f_96544_ - BOTTOM_PAD) this.contentHeight = this.f_96544_ - BOTTOM_PAD;
    }

    /**
     * Locale.ROOT always gives a dot separator, which add_double_field's filter needs. 0.05 shows
     * as "0.050", and 0.0125 shows as "0.013", which is also what a later save writes.
     */
    private static String fmt(double v) {
        return String.format(Locale.ROOT, "%.3f", v);
    }

    /**
     * this works because each call site passes the field before the assignment on that same line
     * replaces it.
     */
    private static String keep_text(EditBox old, String initial) {
        // the first build shows the file's value, a rebuild keeps the box's text.
        return old == null ? initial : old.m_94155_();
    }

    /**
     * the box sits 190 to the right of left; the label is drawn at left by m_88315_, not by this
     * method.
     */
    private EditBox add_int_field(int x, int y, String label, String initial) {
        // i keep it simple: one edit box on the right, label drawn to the left.
        EditBox eb = new EditBox(this.f_96547_, x + 190, y, 110, 18, Component.m_237113_(label));
        // the text goes in before the filter is set. After that, an empty box is allowed, and
        // parseIntKeepOld treats empty as keep the old value.
        eb.m_94144_(initial);
        // i only allow digits. boring but effective.
        eb.m_94153_(s -> s.isEmpty() || s.matches("\\d+"));
        this.m_142416_(eb);
        return eb;
    }

    private EditBox add_double_field(int x, int y, String label, String initial) {
        EditBox eb = new EditBox(this.f_96547_, x + 190, y, 110, 18, Component.m_237113_(label));
        eb.m_94144_(initial);
        // allow digits, one dot, and empty.
        eb.m_94153_(s -> s.isEmpty() || s.matches("\\d*(\\.\\d*)?"));
        this.m_142416_(eb);
        return eb;
    }

    /**
     * fills the form only. These literals are not read from modconfig, so if the spec defaults
     * change, they must be copied here by hand.
     */
    private void on_defaults() {
        // fill the fields with default values
        setCheckbox(this.enabled, true);
        setCheckbox(this.debug, false);

        // three decimals, matching what fmt produces for the double boxes.
        this.spawnRate.m_94144_("1.000");
        this.baseAttempts.m_94144_("2");
        this.keepRange.m_94144_("96");
        this.keepSeconds.m_94144_("90");

        this.excessCapPerPlayer.m_94144_("35");
        this.excessCapGlobal.m_94144_("140");

        this.targetFps.m_94144_("55");
        this.fpsCheckTicks.m_94144_("20");
        this.despawnExcess.m_94144_("2");
        this.minScale.m_94144_("0.100");
        this.recoverRate.m_94144_("0.050");
        this.dropRate.m_94144_("0.100");
        this.lowFpsStreak.m_94144_("3");

        // Nothing is written until save; back or cancel discards these values.
        this.statusLine = Component.m_237113_("defaults loaded (not saved yet)");
    }

    /**
     * m_5691_ is called only when m_93840_ differs from v, so a box already at v is left alone.
     */
    private static void setCheckbox(Checkbox cb, boolean v) {
        if (cb.m_93840_() != v) cb.m_5691_();
    }

    /**
     * nothing is set or written, and the form's edits stay with this screen instance.
     */
    private void on_cancel() {
        this.f_96541_.m_91152_(this.parent);
    }

    /**
     * the order is parse and clamp every box, set modconfig, show the clamped text, write the
     * file, then leave. A bad number never stops the save, because the parse methods fall back
     * instead of throwing.
     */
    private void on_save() {
        try {
            boolean enabledVal = this.enabled.m_93840_();
            boolean debugVal = this.debug.m_93840_();

            // i keep the old numbers if parsing fails, to avoid saving garbage.
            double old_spawn = modconfig.MONSTER_SPAWN_RATE.get();
            int old_base = modconfig.BASE_EXTRA_ATTEMPTS_PER_PLAYER_PER_TICK.get();
            int old_range = modconfig.KEEP_ALIVE_RANGE.get();
            int old_secs = modconfig.KEEP_ALIVE_SECONDS.get();
            int old_per = modconfig.EXCESS_CAP_PER_PLAYER.get();
            int old_glob = modconfig.EXCESS_CAP_GLOBAL.get();
            int old_fps = modconfig.TARGET_FPS.get();
            int old_ticks = modconfig.FPS_CHECK_INTERVAL_TICKS.get();
            int old_despawn = modconfig.DESPAWN_EXCESS_WHEN_LOW_FPS.get();
            double old_min = modconfig.FPS_PRESSURE_MIN_SCALE.get();
            double old_rec = modconfig.FPS_PRESSURE_RECOVER_RATE.get();
            double old_drop = modconfig.FPS_PRESSURE_DROP_RATE.get();
            int old_streak = modconfig.LOW_FPS_STREAK_TO_DESPAWN.get();

            // the fallback is the spec value, not the file value that may have filled the box. A
            // spawn rate of "25" is saved as 20.0.
            double spawnRateVal = parseDoubleKeepOld(this.spawnRate.m_94155_(), old_spawn, 0.0, 20.0);
            int baseAttemptsVal = parseIntKeepOld(this.baseAttempts.m_94155_(), old_base, 0, 500);

            int keepRangeVal = parseIntKeepOld(this.keepRange.m_94155_(), old_range, 0, 512);
            int keepSecondsVal = parseIntKeepOld(this.keepSeconds.m_94155_(), old_secs, 0, 3600);

            int perCapVal = parseIntKeepOld(this.excessCapPerPlayer.m_94155_(), old_per, 0, 1000);
            int globalCapVal = parseIntKeepOld(this.excessCapGlobal.m_94155_(), old_glob, 0, 20000);

            // target fps is clamped to 10..240, so "5" saves as 10 and "300" as 240.
            int targetFpsVal = parseIntKeepOld(this.targetFps.m_94155_(), old_fps, 10, 240);
            int fpsTicksVal = parseIntKeepOld(this.fpsCheckTicks.m_94155_(), old_ticks, 1, 200);
            int despawnVal = parseIntKeepOld(this.despawnExcess.m_94155_(), old_despawn, 0, 500);

            double minScaleVal = parseDoubleKeepOld(this.minScale.m_94155_(), old_min, 0.0, 1.0);
            double recoverVal = parseDoubleKeepOld(this.recoverRate.m_94155_(), old_rec, 0.0, 1.0);
            double dropVal = parseDoubleKeepOld(this.dropRate.m_94155_(), old_drop, 0.0, 1.0);

            int streakVal = parseIntKeepOld(this.lowFpsStreak.m_94155_(), old_streak, 1, 60);

            // the spec values are set before the file is written. If save_toml_file throws,
            // modconfig already holds the new values and the screen stays open with the failure
            // line.
            modconfig.ENABLED.set(enabledVal);
            modconfig.DEBUG_LOG.set(debugVal);

            modconfig.MONSTER_SPAWN_RATE.set(spawnRateVal);
            modconfig.BASE_EXTRA_ATTEMPTS_PER_PLAYER_PER_TICK.set(baseAttemptsVal);

            modconfig.KEEP_ALIVE_RANGE.set(keepRangeVal);
            modconfig.KEEP_ALIVE_SECONDS.set(keepSecondsVal);

            modconfig.EXCESS_CAP_PER_PLAYER.set(perCapVal);
            modconfig.EXCESS_CAP_GLOBAL.set(globalCapVal);

            modconfig.TARGET_FPS.set(targetFpsVal);
            modconfig.FPS_CHECK_INTERVAL_TICKS.set(fpsTicksVal);
            modconfig.DESPAWN_EXCESS_WHEN_LOW_FPS.set(despawnVal);

            modconfig.FPS_PRESSURE_MIN_SCALE.set(minScaleVal);
            modconfig.FPS_PRESSURE_RECOVER_RATE.set(recoverVal);
            modconfig.FPS_PRESSURE_DROP_RATE.set(dropVal);

            modconfig.LOW_FPS_STREAK_TO_DESPAWN.set(streakVal);

            // after saving, i reflect the clamped values back into the boxes.
            this.spawnRate.m_94144_(fmt(spawnRateVal));
            this.baseAttempts.m_94144_(String.valueOf(baseAttemptsVal));
            this.keepRange.m_94144_(String.valueOf(keepRangeVal));
            this.keepSeconds.m_94144_(String.valueOf(keepSecondsVal));
            this.excessCapPerPlayer.m_94144_(String.valueOf(perCapVal));
            this.excessCapGlobal.m_94144_(String.valueOf(globalCapVal));
            this.targetFps.m_94144_(String.valueOf(targetFpsVal));
            this.fpsCheckTicks.m_94144_(String.valueOf(fpsTicksVal));
            this.despawnExcess.m_94144_(String.valueOf(despawnVal));
            this.minScale.m_94144_(fmt(minScaleVal));
            this.recoverRate.m_94144_(fmt(recoverVal));
            this.dropRate.m_94144_(fmt(dropVal));
            this.lowFpsStreak.m_94144_(String.valueOf(streakVal));

            // the arguments are positional and many are ints, so swapping two of them still
            // compiles; keep the order in step with the parameter list.
            save_toml_file(
                    enabledVal,
                    debugVal,
                    spawnRateVal,
                    baseAttemptsVal,
                    keepRangeVal,
                    keepSecondsVal,
                    perCapVal,
                    globalCapVal,
                    targetFpsVal,
                    fpsTicksVal,
                    despawnVal,
                    minScaleVal,
                    recoverVal,
                    dropVal,
                    streakVal
            );

            this.statusLine = Component.m_237113_("saved");

            this.f_96541_.m_91152_(this.parent);
        } catch (Exception ex) {
            // any exception from the set calls, the file write or the screen switch lands here.
            // Only its simple class name is shown, as in "save failed: IllegalArgumentException".
            this.statusLine = Component.m_237113_("save failed: " + ex.getClass().getSimpleName());
        }
    }

    /**
     * null or blank input gives oldVal, trimmed digits are clamped to min..max, and anything
     * unparseable gives oldVal. oldVal itself is returned unclamped. For example "0" with min 1
     * gives 1, and "abc" gives oldVal.
     */
    private static int parseIntKeepOld(String s, int oldVal, int min, int max) {
        String t = (s == null) ? "" : s.trim();
        if (t.isEmpty()) return oldVal;
        try {
            int v = Integer.parseInt(t);
            if (v < min) v = min;
            if (v > max) v = max;
            return v;
        } catch (Exception ignored) {
            return oldVal;
        }
    }

    /**
     * same rules as parseIntKeepOld. For example "3" with max 1.0 gives 1.0, and ".5" becomes
     * "0.5" first.
     */
    private static double parseDoubleKeepOld(String s, double oldVal, double min, double max) {
        String t = (s == null) ? "" : s.trim();
        if (t.isEmpty()) return oldVal;
        // i allow weird inputs like ".5"
        if (t.startsWith(".")) t = "0" + t;
        try {
            double v = Double.parseDouble(t);
            if (v < min) v = min;
            if (v > max) v = max;
            return v;
        } catch (Exception ignored) {
            return oldVal;
        }
    }

    /**
     * writes the given values into the common TOML under the general table, using the same keys
     * that m_7856_ reads.
     */
    private static void save_toml_file(
            boolean enabled,
            boolean debug,
            double spawnRate,
            int baseAttempts,
            int keepRange,
            int keepSeconds,
            int perCap,
            int globalCap,
            int targetFps,
            int fpsCheckTicks,
            int despawnExcess,
            double minScale,
            double recoverRate,
            double dropRate,
            int lowFpsStreak
    ) {
        // the values are also written directly to the TOML file.
        Path cfgPath = configPath();
        CommentedFileConfig cfg = CommentedFileConfig.builder(cfgPath)
                .sync()
                .autosave()
                .build();
        try {
            // loading first keeps the file's other entries, since only the keys below are set.
            cfg.load();

            cfg.set("general.enabled", enabled);
            cfg.set("general.debug_log", debug);

            cfg.set("general.monster_spawn_rate", spawnRate);
            cfg.set("general.base_extra_attempts_per_player_per_tick", baseAttempts);

            cfg.set("general.keep_alive_range", keepRange);
            cfg.set("general.keep_alive_seconds", keepSeconds);

            cfg.set("general.excess_cap_per_player", perCap);
            cfg.set("general.excess_cap_global", globalCap);

            cfg.set("general.target_fps", targetFps);
            cfg.set("general.fps_check_interval_ticks", fpsCheckTicks);
            cfg.set("general.despawn_excess_when_low_fps", despawnExcess);
            cfg.set("general.fps_pressure_min_scale", minScale);
            cfg.set("general.fps_pressure_recover_rate", recoverRate);
            cfg.set("general.fps_pressure_drop_rate", dropRate);
            cfg.set("general.low_fps_streak_to_despawn", lowFpsStreak);

            // an explicit save after the sets; close in finally runs even if a set or the save
            // throws.
            cfg.save();
        } finally {
            cfg.close();
        }
    }

    /**
     * the label positions here have to match the field rows built in m_7856_.
     */
    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(gfx);

        // header
        gfx.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 6, 0xFFFFFF);

        // these are the same formulas as in m_7856_, so labels line up with their boxes at any
        // scrollY.
        int left = (this.f_96543_ / 2) - 150;
        int y0 = TOP_PAD - scrollY;

        // labels
        int label_y = y0 + 32;
        int col = 0xCFCFCF;

        // each label sits 6 below its box row; the third, at +54, pairs with the box at +48.
        gfx.m_280488_(this.f_96547_, "monster spawn rate", left, label_y + 6, col);
        gfx.m_280488_(this.f_96547_, "base attempts / player / tick", left, label_y + 30, col);
        gfx.m_280488_(this.f_96547_, "keep alive range", left, label_y + 54, col);
        gfx.m_280488_(this.f_96547_, "keep alive seconds", left, label_y + 78, col);

        gfx.m_280488_(this.f_96547_, "excess cap per player", left, label_y + 102, col);
        gfx.m_280488_(this.f_96547_, "global excess cap", left, label_y + 126, col);

        gfx.m_280488_(this.f_96547_, "target fps", left, label_y + 150, col);
        gfx.m_280488_(this.f_96547_, "fps check ticks", left, label_y + 174, col);
        gfx.m_280488_(this.f_96547_, "despawn excess in low fps mode", left, label_y + 198, col);
        gfx.m_280488_(this.f_96547_, "min growth scale", left, label_y + 222, col);
        gfx.m_280488_(this.f_96547_, "growth recover rate", left, label_y + 246, col);
        gfx.m_280488_(this.f_96547_, "growth drop rate", left, label_y + 270, col);
        gfx.m_280488_(this.f_96547_, "low fps streak to despawn mode", left, label_y + 294, col);

        super.m_88315_(gfx, mouseX, mouseY, partialTick);

        // footer status
        gfx.m_280653_(this.f_96547_, this.statusLine, this.f_96543_ / 2, this.f_96544_ - 52, 0xAAAAAA);
    }

    /**
     * worked example: with content height 388 (field_y + 330 + scrollY, with scrollY cancelling
     * out) and f_96544_ = 240, the visible area is 168 and maxScroll is 220. With f_96544_ = 500,
     * contentHeight is raised to 428 and maxScroll is 0.
     */
    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // i only scroll, mouse wheel
        int step = 18;
        int maxScroll = Math.max(0, contentHeight - (this.f_96544_ - BOTTOM_PAD));
        // only the sign of delta counts. A delta of -1 moves scrollY from 0 to 18, a positive
        // delta moves it back, and a delta of 0 changes nothing.
        int next = scrollY - (int) Math.signum(delta) * step;
        if (next < 0) next = 0;
        if (next > maxScroll) next = maxScroll;
        // at either end next equals scrollY, so nothing is rebuilt and the super result is
        // returned.
        if (next != scrollY) {
            scrollY = next;
            // rebuild widgets with new positions (cheap enough for a config)
            this.m_169413_();
            // the old widget fields are still set when this runs, which is how the rebuild keeps
            // the checkbox state and the typed text.
            this.m_7856_();
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    /**
     * same as on_cancel; the form's edits are not saved.
     */
    @Override
    public void m_7379_() {
        this.f_96541_.m_91152_(this.parent);
    }

    /**
     * both load_cfg and save_toml_file use this path, so reads and writes hit the same file.
     */
    private static Path configPath() {
        return FMLPaths.CONFIGDIR.get().resolve("mobcapoverdrive-common.toml");
    }

    /**
     * the caller owns the returned config and must close it, as m_7856_ does in its finally. It is
     * read again on every rebuild, including each scroll step.
     */
    private static CommentedFileConfig load_cfg() {
        // reads the TOML file directly.
        CommentedFileConfig cfg = CommentedFileConfig.builder(configPath())
                .sync()
                .autosave()
                .build();
        cfg.load();
        return cfg;
    }
}
