/*
 * Contract for a command that can be undone and redone and is told when dropped from either stack.
 */
package com.telmevik.android.app.doodle.interfaces;

public interface IUndoCommand {

    void undo();

    void redo();

    boolean canUndo();

    boolean canRedo();

    void onDeleteFromUndoStack();

    void onDeleteFromRedoStack();
}
