/*
 * Starts games for tests in two ways. start and startOn build an in-process Game through launch,
 * and run feeds it verbs while capturing whatever Console prints. process instead runs host.Start
 * in a child JVM, piping lines to its input and returning everything it printed. Callers own an
 * in-process Game and must quit it.
 */
package host;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Test helper: starts a game as the start does and runs verbs, returning the lines they printed. */
public final class Play {
    /**
     * Only static helpers; no instances.
     */
    private Play() {
    }

    public static Game start(String... options) {
        try {
            // A new temporary directory per call keeps tests from sharing a world.
            List<String> args = new ArrayList<>(List.of("--world", Files.createTempDirectory("test-world").toString()));
            args.addAll(List.of(options));
            return launch(args.toArray(String[]::new));
        } catch (IOException e) {
            // Temp-directory failure is rethrown unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Uses the given world path as is, so no temporary directory or IOException handling is
     * involved.
     */
    public static Game startOn(Path world, String... options) {
        List<String> args = new ArrayList<>(List.of("--world", world.toString()));
        args.addAll(List.of(options));
        return launch(args.toArray(String[]::new));
    }

    private static Game launch(String[] args) {
        Game game = new Game(Game.Options.parse(args));
        // The game is started before it is returned, so callers get a running game.
        game.start();
        return game;
    }

    /** Runs the start in its own JVM (for options such as --without), feeding it the lines. */
    public static List<String> process(List<String> options, String... lines) {
        try {
            // The child uses this JVM's java binary and classpath and inherits the host.gameDir
            // property, so it sees the same game files.
            List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                    "-cp", System.getProperty("java.class.path"), "-Dhost.gameDir=" + System.getProperty("host.gameDir"),
                    "host.Start", "--world", Files.createTempDirectory("test-world").toString()));
            cmd.addAll(options);
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            // A trailing quit line ends the child's session after the given lines.
            p.getOutputStream().write((String.join("\n", lines) + "\nquit\n").getBytes(StandardCharsets.UTF_8));
            // Closing its input gives the child end-of-file once every line is read.
            p.getOutputStream().close();
            // Output, with stderr merged in, is read to the end before waitFor, so the child
            // cannot block on a full pipe.
            List<String> out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).lines().toList();
            p.waitFor();
            return out;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public static List<String> run(Game game, String... lines) {
        List<String> out = new ArrayList<>();
        // Held in a variable so the same instance is passed to unlisten; a second method reference
        // would be a different object.
        Consumer<String> listener = out::add;
        Console.listen(listener);
        try {
            for (String line : lines) {
                game.run(line);
            }
        } finally {
            // Removing the listener in finally detaches it even when a verb throws, so later
            // output is not captured into this list.
            Console.unlisten(listener);
        }
        return out;
    }
}
