package com.IxraRex.game.basic;

/**
 * Three phases of a game, each carrying an id from 1 to 3.
 */
public enum GameState {//状态设置
    GameStart( 1 ),
    GameOngoing( 2 ),
    GameEnd( 3 );

    private int value;

    GameState( int id ) {
        value = id;
    }
}
