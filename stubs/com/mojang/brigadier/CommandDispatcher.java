// Stand-in for Brigadier's CommandDispatcher: holds the command tree, parses and runs the input, and completes it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = root;
        while (node != null && reader.canRead()) {
            node = step(node, reader, source, arguments);
        }
        if (node == null || node == root || node.getCommand() == null) {
            // Every parse failure ends with this one message. Brigadier instead rethrows an
            // argument's own parse error when that error is the only one.
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /** The completions for the last word of the input. */
    @SuppressWarnings("unchecked")
    public List<String> getCompletionSuggestions(String input, S source) {
        // Returns plain names, unlike Brigadier, whose getCompletionSuggestions takes ParseResults
        // and gives a CompletableFuture of Suggestions.
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = root;
        int wordStart = input.lastIndexOf(' ') + 1;
        while (node != null && reader.getCursor() < wordStart) {
            node = step(node, reader, source, arguments);
        }
        List<String> result = new ArrayList<>();
        if (node == null) return result;
        String partial = input.substring(reader.getCursor());
        for (ArgumentBuilder<S, ?> child : node.getChildren()) {
            if (!child.getRequirement().test(source)) continue;
            if (child instanceof LiteralArgumentBuilder && child.getName().startsWith(partial)) {
                result.add(child.getName());
            } else if (child instanceof RequiredArgumentBuilder<?, ?> argument && argument.getSuggestionsProvider() != null) {
                try {
                    result.addAll(((SuggestionProvider<S>) argument.getSuggestionsProvider())
                            .getSuggestions(new CommandContext<>(source, arguments), new SuggestionsBuilder(partial)).join().getList());
                } catch (CommandSyntaxException ignored) {}
            }
        }
        return result;
    }

    /**
     * Reads one word into a child of node, literal children first and argument children only when
     * no literal matches; requirements are checked here. Null when no child fits.
     */
    private ArgumentBuilder<S, ?> step(ArgumentBuilder<S, ?> node, StringReader reader, S source, Map<String, Object> arguments) {
        int start = reader.getCursor();
        String word = reader.readUnquotedString();
        ArgumentBuilder<S, ?> next = null;
        for (ArgumentBuilder<S, ?> child : node.getChildren()) {
            // A name-matched literal whose requirement fails is skipped, so an argument child may
            // read the word instead. Brigadier keeps a matched literal as the only candidate.
            if (child instanceof LiteralArgumentBuilder && child.getName().equals(word) && child.getRequirement().test(source)) {
                next = child;
                break;
            }
        }
        for (ArgumentBuilder<S, ?> child : node.getChildren()) {
            if (next != null) break;
            if (child instanceof RequiredArgumentBuilder<?, ?> argument && child.getRequirement().test(source)) {
                reader.setCursor(start);
                try {
                    Object value = argument.getType().parse(reader);
                    if (!reader.canRead() || reader.peek() == ' ') {
                        arguments.put(argument.getName(), value);
                        next = child;
                    }
                } catch (CommandSyntaxException ignored) {}
            }
        }
        if (reader.canRead()) reader.skip();
        return next;
    }
}
