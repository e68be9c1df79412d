/*
 * Tests the client side of the mod on a fresh client game booted into a temporary folder before
 * each test: the F3 overlay lines, the copied fps reading and the config screen. Each screen test
 * shows a fixed parent first and then opens the config screen over it. Widgets are found by their
 * exact label and pressed through the stub widget types. Because a new game and config file are
 * made for each test, edits and saves do not carry from one test to the next.
 */
package com.eltenex.mobcapoverdrive;

import static org.junit.jupiter.api.Assertions.*;

import com.eltenex.mobcapoverdrive.client.clientperf;
import com.eltenex.mobcapoverdrive.configfolder.modconfig;

import example.start;
import example.start.game;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class client_test {
    /**
     * JUnit gives each test a new empty folder, which serves as the game folder, so each boot
     * writes its own config file under it.
     */
    @TempDir
    Path dir;
    game g;
    Path file;
    /**
     * The anonymous subclass is needed because the stub Screen is abstract. Tests check that
     * leaving the config screen lands back on this exact instance.
     */
    final Screen parent = new Screen(Component.m_237113_("mods")) {
    };

    @BeforeEach
    void boot() throws Exception {
        // The game is not dedicated, so mc() is set and the client level and F3 flag are already
        // in place.
        g = start.boot(dir, false);
        file = dir.resolve("config/mobcapoverdrive-common.toml");
    }

    /**
     * The parent is shown first so that it is the current screen when the config screen opens over
     * it, just as start.main does.
     */
    Screen open() {
        g.mc().m_91152_(parent);
        return start.open_config(g.mc(), parent);
    }

    /**
     * A missing label makes orElseThrow fail the test with NoSuchElementException. Each call reads
     * the list of widgets shown now, so it sees a rebuilt form.
     */
    static AbstractWidget widget(Screen s, String label) {
        return s.widgets().stream().filter(w -> w.m_6035_().getString().equals(label)).findFirst().orElseThrow();
    }

    static EditBox field(Screen s, String label) {
        return (EditBox) widget(s, label);
    }

    /**
     * In the stubs, m_5691_ is declared on Button and on Checkbox but not on AbstractWidget, so
     * each type needs its own cast.
     */
    static void press(Screen s, String label) {
        if (widget(s, label) instanceof Button b)
            b.m_5691_();
        else
            ((Checkbox) widget(s, label)).m_5691_();
    }

    @Test
    void overlay_draws_its_lines_with_f3_open_only() {
        // A single monster without the mco_forced flag is counted as vanilla: total 36 is 35
        // excess plus this 1.
        spawn_test.add_monster(g.level(), 0, 50, false);
        // At 61 fps, above the target of 55, the scale stays at 1.00.
        g.mc().fps = 61;
        g.tick(40);
        List<String> lines = g.mc().frame().lines;
        // The overlay draws one line per 10 pixels from y 6. Target and per-player cap are both 35
        // with a single player.
        assertEquals(List.of("240,6 mobcapoverdrive", "240,16 excess: 35 / target: 35", "240,26 vanilla: 1",
                "240,36 total: 36", "240,46 cap/per: 35  cap/global: 140", "240,56 fps: 61 / 55  scale: 1.00",
                "240,66 spawn rate: 1.00"), lines);

        // No lines are drawn with F3 closed, nor with F3 open and no client level. No screen is
        // shown at boot, so every line comes from the overlay.
        g.mc().f_91066_.f_92063_ = false;
        assertEquals(List.of(), g.mc().frame().lines);
        g.mc().f_91066_.f_92063_ = true;
        g.mc().f_91073_ = null;
        assertEquals(List.of(), g.mc().frame().lines);
    }

    @Test
    void client_fps_follows_the_client_counter() {
        g.mc().fps = 17;
        // The fps is copied only at the END phase of the two tick events. last_fps is static, so
        // it holds the last value set by any test.
        g.mc().tick();
        assertEquals(17, clientperf.last_fps);
    }

    @Test
    void config_screen_shows_the_file_and_number_fields_refuse_other_characters() throws Exception {
        // Only the file on disk is changed here. The screen shows 30 from the file while the
        // loaded value at 282 is still 55.
        Files.writeString(file, Files.readString(file).replace("target_fps = 55", "target_fps = 30")
                .replace("monster_spawn_rate = 1.0", "monster_spawn_rate = 2"));
        Screen s = open();
        assertSame(s, g.mc().screen);
        assertEquals("30", field(s, "target_fps").m_94155_());
        // An integer spawn rate of 2 in the file is shown with three decimals.
        assertEquals("2.000", field(s, "monster_spawn_rate").m_94155_());
        assertEquals(55, modconfig.TARGET_FPS.get());

        // A refused value leaves the field unchanged rather than cleared.
        field(s, "target_fps").m_94144_("3a");
        assertEquals("30", field(s, "target_fps").m_94155_());
        field(s, "monster_spawn_rate").m_94144_("1.2.3");
        assertEquals("2.000", field(s, "monster_spawn_rate").m_94155_());
        // A leading dot with no digit before it is accepted.
        field(s, "monster_spawn_rate").m_94144_(".5");
        assertEquals(".5", field(s, "monster_spawn_rate").m_94155_());
    }

    @Test
    void save_clamps_applies_writes_and_returns_to_the_parent() throws Exception {
        Screen s = open();
        // enabled starts ticked, so one press turns it off.
        press(s, "enabled");
        field(s, "target_fps").m_94144_("999");
        field(s, "keep_alive_range").m_94144_("");
        field(s, "monster_spawn_rate").m_94144_(".5");
        press(s, "save");

        // Saving applies the values in memory, writes the file and shows the parent again.
        assertSame(parent, g.mc().screen);
        assertEquals(false, modconfig.ENABLED.get());
        // 999 is clamped down to 240, and the empty keep_alive_range field saves as 96.
        assertEquals(240, modconfig.TARGET_FPS.get());
        assertEquals(96, modconfig.KEEP_ALIVE_RANGE.get());
        assertEquals(0.5, modconfig.MONSTER_SPAWN_RATE.get());
        String text = Files.readString(file);
        assertTrue(text.contains("enabled = false") && text.contains("target_fps = 240")
                && text.contains("keep_alive_range = 96") && text.contains("monster_spawn_rate = 0.5"), text);
    }

    @Test
    void defaults_back_cancel_and_escape_write_nothing() throws Exception {
        String before = Files.readString(file);
        Screen s = open();
        field(s, "excess_cap_global").m_94144_("7");
        // Defaults refills the fields, for example 7 back to 140, but leaves the screen open and
        // writes nothing.
        press(s, "defaults");
        assertEquals("140", field(s, "excess_cap_global").m_94155_());
        assertSame(s, g.mc().screen);
        for (String leave : List.of("back", "cancel", "escape")) {
            s = open();
            field(s, "target_fps").m_94144_("99");
            // Escape goes through the screen's own close. The stub base close would leave no
            // screen at all, so landing on the parent shows that the config screen closes in its
            // own way.
            if (leave.equals("escape"))
                s.m_7379_();
            else
                press(s, leave);
            assertSame(parent, g.mc().screen, leave);
        }
        // None of the three ways out changes the file or the loaded target_fps, even after an
        // edit.
        assertEquals(before, Files.readString(file));
        assertEquals(55, modconfig.TARGET_FPS.get());
    }

    @Test
    void failed_write_keeps_the_screen_open_with_its_reason() throws Exception {
        Screen s = open();
        // A directory put at the file's path makes the write fail.
        Files.delete(file);
        Files.createDirectory(file);
        press(s, "save");
        assertSame(s, g.mc().screen);
        // The reason for the failure is drawn as a centred line on the next frame.
        assertTrue(g.mc().frame().lines.stream().anyMatch(l -> l.contains("centred save failed: ")));
    }

    @Test
    void wheel_scrolls_the_form_within_its_limits_and_keeps_unsaved_edits() {
        Screen s = open();
        // Scrolling up from the top of the form reports false because it is already at its limit.
        assertFalse(s.m_6050_(0, 0, 1));
        field(s, "target_fps").m_94144_("99");
        press(s, "debug_log");
        assertTrue(s.m_6050_(0, 0, -1));
        // Scrolling down moves the target fps label to y 190. The edited text and the ticked box
        // still read back afterwards.
        assertTrue(g.mc().frame().lines.contains("90,190 target fps"));
        assertEquals("99", field(s, "target_fps").m_94155_());
        assertTrue(((Checkbox) widget(s, "debug_log")).m_93840_());
    }
}
