/*
 * Robolectric tests for the board screens. Before each test, amy and bob are registered and bob's
 * post goes in through the server, so the post amy writes gets id 2. CAT and SAVING are the list
 * rows the boards show, made of id, title, board and text joined by newlines. The tests check
 * board filtering, comments from the post and from the board list, and collecting and uncollecting
 * a post.
 */
package com.example.myapplication;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.Spinner;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

// Posts, comments and collections; bob's post is there first, amy writes the second
public class BoardTest extends Screens {
    static final String OTHER = "bob@example.com";
    static final String CAT = "1\n我的貓\n動物農場\n牠會開門";
    /**
     * amy's post as a row; its id is 2 because bob's post is added first.
     */
    static final String SAVING = "2\n存錢\n理財規劃\n每月先存一成";

    @Before
    public void twoMembersAndAPost() throws Exception {
        member(EMAIL, "amy");
        member(OTHER, "bob");
        post("add_writing.php", "email", OTHER, "w_title", "我的貓", "w_billboard", "動物農場", "w_aritle", "牠會開門");
    }

    // amy's post, written on communicate; the Billboard it opens
    static Billboard write() {
        communicate write = start(communicate.class, "email", EMAIL);
        ((Spinner) view(write, "lst_com_billboard")).setSelection(2);
        // Picking the third board entry shows a toast that names it.
        toast("你選的是理財規劃");
        click(write, "btn_add_writing");
        // An empty title and text are rejected.
        toast("Wrong add");
        type(write, "et_com_title", "存錢");
        type(write, "et_com_aritle", "每月先存一成");
        click(write, "btn_add_writing");
        // A successful post opens Billboard.
        return opened(write, Billboard.class);
    }

    /**
     * Chooses a board by name and waits until the list shows exactly the given rows in that order.
     */
    static void select(WritingBillboard board, String name, String... posts) {
        ((Spinner) view(board, "lst_billboard")).setSelection(rows(board, "lst_billboard").indexOf(name));
        waitFor(() -> rows(board, "lsvwriting").equals(Arrays.asList(posts)));
    }

    /**
     * Opens SAVING from Billboard as the given member and waits for its title to load.
     */
    static writing read(String email) {
        Billboard board = start(Billboard.class, "email", email);
        ((ListView) view(board, "lsvwriting")).performItemClick(null, awaitRows(board, "lsvwriting").indexOf(SAVING), 0);
        writing post = opened(board, writing.class);
        waitFor(() -> text(post, "tv_title").equals("存錢"));
        return post;
    }

    @Test
    public void aPostShowsOnItsBoardAndNotOnAnother() {
        Billboard board = write();
        // Both posts are listed, with bob's first.
        waitFor(() -> rows(board, "lsvwriting").equals(Arrays.asList(CAT, SAVING)));
        WritingBillboard boards = start(WritingBillboard.class, "email", EMAIL);
        select(boards, "理財規劃", SAVING);
        select(boards, "動物農場", CAT);
        // 全部 lists the posts from every board.
        select(boards, "全部", CAT, SAVING);
    }

    @Test
    public void commentsFromThePostAndFromTheBoardList() {
        write();
        writing post = read(OTHER);
        // The author is shown by name, not by email.
        assertEquals("amy", text(post, "tv_user"));
        assertEquals("理財規劃", text(post, "tv_billboard"));
        assertEquals("每月先存一成", text(post, "tv_aritle"));
        click(post, "writing_msg");
        // An empty comment is rejected.
        toast("Wrong add");
        type(post, "et_msg", "好方法");
        click(post, "writing_msg");
        // Sending a comment reopens writing.
        writing again = opened(post, writing.class);
        // The comment shows as name:text.
        assertEquals(Arrays.asList("bob:好方法"), awaitRows(again, "lsv_msg"));
        click(again, "btn_comeback");
        opened(again, Billboard.class);

        WritingBillboard boards = start(WritingBillboard.class, "email", EMAIL);
        ((ListView) view(boards, "lsvwriting")).performItemClick(null, awaitRows(boards, "lsvwriting").indexOf(SAVING), 0);
        // From WritingBillboard, a tap opens WritingEdit, which shows the whole row and lists
        // comments as name__text.
        WritingEdit edit = opened(boards, WritingEdit.class);
        assertEquals(SAVING, text(edit, "tv_writing_aritle"));
        assertEquals(Arrays.asList("bob__好方法"), awaitRows(edit, "lsv_msg"));
        type(edit, "et_msg", "謝謝");
        click(edit, "writing_msg");
        // amy's reply comes after bob's comment.
        assertEquals(Arrays.asList("bob__好方法", "amy__謝謝"), awaitRows(opened(edit, WritingEdit.class), "lsv_msg"));
    }

    @Test
    public void collectListOpenThenUncollect() throws Exception {
        write();
        writing post = read(OTHER);
        click(post, "btn_col");
        // Once the post is saved, the button text changes to 已收藏.
        waitFor(() -> text(post, "btn_col").equals("已收藏"));
        writing again = read(OTHER);
        click(again, "btn_col");
        // Collecting again only shows a toast and reopens writing.
        toast("已收藏");
        opened(again, writing.class);

        MemberCollection collection = start(MemberCollection.class, "email", OTHER);
        // The collection row starts with 1 and then the title.
        assertEquals(Arrays.asList("1\n存錢"), awaitRows(collection, "lsv_collection"));
        ((ListView) view(collection, "lsv_collection")).performItemClick(null, 0, 0);
        MemberWritingEdit edit = opened(collection, MemberWritingEdit.class);
        waitFor(() -> text(edit, "tv_title").equals("存錢"));
        assertEquals("amy", text(edit, "tv_user"));
        // bob's collect makes the follower count 1.
        assertEquals("1", text(edit, "tv_followers"));
        assertEquals("理財規劃", text(edit, "tv_billboard"));
        assertEquals("每月先存一成", text(edit, "tv_aritle"));
        click(edit, "btn_comeback");
        // Going back reopens the collection still carrying bob's email.
        assertEquals(OTHER, opened(edit, MemberCollection.class).email);

        // Uses the first writing screen, whose button still reads 已收藏, so this press uncollects.
        click(post, "btn_col");
        // The label changes back right away, before any reply.
        assertEquals("收藏", text(post, "btn_col"));
        // Polls the server until bob's collection is an empty JSON array.
        waitFor(() -> {
            try {
                return post("member_collection.php", "email", OTHER).equals("[]");
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
        });
    }
}
