package host;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Test helper: starts a game as the start does and runs verbs, returning the lines they printed. */
public final class Play {
    private Play() {
    }

    public static Game start(String... options) {
        try {
            List<String> args = new ArrayList<>(List.of("--world", Files.createTempDirectory("test-world").toString()));
            args.addAll(List.of(options));
            return launch(args.toArray(String[]::new));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Game startOn(Path world, String... options) {
        List<String> args = new ArrayList<>(List.of("--world", world.toString()));
        args.addAll(List.of(options));
        return launch(args.toArray(String[]::new));
    }

    private static Game launch(String[] args) {
        Game game = new Game(Game.Options.parse(args));
        game.start();
        return game;
    }

    public static List<String> run(Game game, String... lines) {
        List<String> out = new ArrayList<>();
        Consumer<String> listener = out::add;
        Console.listen(listener);
        try {
            for (String line : lines) {
                game.run(line);
            }
        } finally {
            Console.unlisten(listener);
        }
        return out;
    }
}
