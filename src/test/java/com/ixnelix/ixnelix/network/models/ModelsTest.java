/*
 * Checks two model behaviours in isolation. VideoNote.BlockDeserializer must turn each raw note
 * block into its BlockType and typed data. A Tutorial read from JSON must keep its nested sections
 * and videos through a round trip in an Android Parcel, which Robolectric provides.
 */
package com.ixnelix.ixnelix.network.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    @Test
    public void blockDeserializerTypesEachKindAndSkipsOthers() {
        // The deserializer is registered only for Block, so Gson reads VideoNote itself and its
        // block list by its default reflection.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(VideoNote.Block.class, new VideoNote.BlockDeserializer())
                .create();
        // One block of each known kind plus an "image" block. Image is not one of the four handled
        // kinds, so it exercises the fallback.
        VideoNote note = gson.fromJson("{\"blocks\":["
                + "{\"type\":\"paragraph\",\"data\":{\"text\":\"<b>hi</b>\"}},"
                + "{\"type\":\"header\",\"data\":{\"level\":2,\"text\":\"Title\"}},"
                + "{\"type\":\"list\",\"data\":{\"style\":\"ordered\",\"items\":[\"a\",\"b\"]}},"
                + "{\"type\":\"code\",\"data\":{\"code\":\"cHJpbnQ=\",\"language\":\"swift\"}},"
                + "{\"type\":\"image\",\"data\":{\"url\":\"x.png\"}}]}", VideoNote.class);
        List<VideoNote.Block> blocks = note.getBlocks();

        assertEquals(VideoNote.BlockType.NOTE_BLOCK_PARAGRAPH, blocks.get(0).getType());
        // Paragraph text keeps its inline HTML as given.
        assertEquals("<b>hi</b>", ((VideoNote.ParagraphData) blocks.get(0).getData()).getText());
        assertEquals(VideoNote.BlockType.NOTE_BLOCK_HEAD, blocks.get(1).getType());
        VideoNote.HeadData head = (VideoNote.HeadData) blocks.get(1).getData();
        assertEquals(2, head.getLevel());
        assertEquals("Title", head.getText());
        assertEquals(VideoNote.BlockType.NOTE_BLOCK_LIST, blocks.get(2).getType());
        VideoNote.ListData list = (VideoNote.ListData) blocks.get(2).getData();
        assertEquals("ordered", list.getStyle());
        assertEquals(List.of("a", "b"), list.getItems());
        assertEquals(VideoNote.BlockType.NOTE_BLOCK_CODE, blocks.get(3).getType());
        VideoNote.CodeData code = (VideoNote.CodeData) blocks.get(3).getData();
        // The deserializer leaves the code string exactly as sent, without decoding it.
        assertEquals("cHJpbnQ=", code.getCode());
        assertEquals("swift", code.getLanguage());
        // An unhandled type still yields a block, with NOTE_BLOCK_OTHER and null data, rather than
        // failing or dropping out of the list.
        assertEquals(VideoNote.BlockType.NOTE_BLOCK_OTHER, blocks.get(4).getType());
        assertNull(blocks.get(4).getData());
    }

    @Test
    public void tutorialKeepsItsSectionsAndVideosThroughAParcel() {
        // The counts come from the JSON fields as given, not from counting the nested arrays. S2
        // has no duration, so it keeps its default.
        Tutorial tutorial = new Gson().fromJson("{\"title\":\"T\",\"slug\":\"t\",\"duration\":5,"
                + "\"sections_num\":2,\"videos_num\":3,\"imageMedia\":{\"name\":\"t.png\"},\"sections\":["
                + "{\"name\":\"S1\",\"duration\":3,\"videos_num\":2,\"videos\":["
                + "{\"name\":\"V1\",\"slug\":\"v1\"},{\"name\":\"V2\",\"slug\":\"v2\"}]},"
                + "{\"name\":\"S2\",\"videos_num\":1,\"videos\":[{\"name\":\"V3\",\"slug\":\"v3\"}]}]}", Tutorial.class);
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(tutorial, 0);
        // Writing leaves the parcel's position at the end, so it is rewound before the Tutorial is
        // read back.
        parcel.setDataPosition(0);
        // The class loader lets readParcelable resolve the class name written by writeParcelable
        // and find Tutorial's creator.
        Tutorial back = parcel.readParcelable(Tutorial.class.getClassLoader());

        assertEquals("t", back.getSlug());
        assertEquals("t.png", back.getImageMedia().getName());
        assertEquals(5, back.getDuration());
        // 3 is the videos_num from the JSON, which happens to match the two plus one videos in the
        // sections.
        assertEquals(3, back.getVideos_num());
        assertEquals(2, back.getSections().size());
        Section first = back.getSections().get(0);
        assertEquals("S1", first.getName());
        assertEquals(3, first.getDuration());
        assertEquals(2, first.getVideos_num());
        // Reaching into the second video of the first section shows that nested lists survive the
        // parcel in order.
        assertEquals("v2", first.getVideos().get(1).getSlug());
        assertEquals("V3", back.getSections().get(1).getVideos().get(0).getName());
    }
}
