/*
 * Models a note as ordered blocks whose data class depends on a type string. BlockDeserializer
 * must be registered with Gson for Block in order to run. It reads each block's "type" and passes
 * "data" back to the same context, which builds ParagraphData, HeadData, ListData or CodeData by
 * field name. Readers switch on getType and cast getData to the matching class; a wrong cast
 * throws ClassCastException.
 */
package com.ixnelix.ixnelix.network.models;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * A video's note: a list of blocks, each of a type and the data that type carries.
 */
public class VideoNote {
    /**
     * Blocks keep the order of the JSON array, and the list starts empty when the field is absent.
     */
    private ArrayList<Block> blocks = new ArrayList<>();

    public ArrayList<Block> getBlocks() {
        return blocks;
    }

    /**
     * NOTE_BLOCK_OTHER stands for every block type that the app does not render.
     */
    public enum BlockType {
        NOTE_BLOCK_PARAGRAPH,
        NOTE_BLOCK_HEAD,
        NOTE_BLOCK_LIST,
        NOTE_BLOCK_CODE,
        NOTE_BLOCK_OTHER
    }

    public static class Block {
        private final BlockType type;
        /**
         * The static type is Object; only type says which data class it holds.
         */
        private final Object data;

        public Block(BlockType type, Object data) {
            this.type = type;
            this.data = data;
        }

        public BlockType getType() {
            return type;
        }

        /**
         * ParagraphData, HeadData, ListData or CodeData as the type says; null for other types.
         */
        public Object getData() {
            return data;
        }
    }

    public static class ParagraphData {
        private String text;

        public String getText() {
            return text;
        }
    }

    public static class HeadData {
        private int level;
        private String text;

        public int getLevel() {
            return level;
        }

        public String getText() {
            return text;
        }
    }

    public static class ListData {
        private String style;
        private ArrayList<String> items = new ArrayList<>();

        public String getStyle() {
            return style;
        }

        public ArrayList<String> getItems() {
            return items;
        }
    }

    public static class CodeData {
        private String code;
        private String language;

        public String getCode() {
            return code;
        }

        public String getLanguage() {
            return language;
        }
    }

    /**
     * Reads a block's "type" and turns its "data" into the matching class.
     */
    public static class BlockDeserializer implements JsonDeserializer<Block> {
        @Override
        public Block deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            // A block that is not a JSON object makes getAsJsonObject throw IllegalStateException.
            JsonObject object = json.getAsJsonObject();
            JsonElement data = object.get("data");
            // A missing "type" makes get return null, which throws NullPointerException. The match
            // is exact and case-sensitive, so "Paragraph" or a numeric 5 falls to default.
            switch (object.get("type").getAsString()) {
                case "paragraph":
                    // If "data" is missing, data is null and deserialize returns null, so the
                    // block holds null data despite its type.
                    return new Block(BlockType.NOTE_BLOCK_PARAGRAPH, context.deserialize(data, ParagraphData.class));
                case "header":
                    return new Block(BlockType.NOTE_BLOCK_HEAD, context.deserialize(data, HeadData.class));
                case "list":
                    return new Block(BlockType.NOTE_BLOCK_LIST, context.deserialize(data, ListData.class));
                case "code":
                    return new Block(BlockType.NOTE_BLOCK_CODE, context.deserialize(data, CodeData.class));
                default:
                    // An unknown type keeps its place in the list as a block with null data,
                    // instead of failing the whole note.
                    return new Block(BlockType.NOTE_BLOCK_OTHER, null);
            }
        }
    }
}
