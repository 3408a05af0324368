/*
 * Holds a shared integer constant, USER, set to 1.
 */
package cn.renlatec.fish.dao;

/**
 * 公共
 */
public interface CommunalInterfaces {

    int USER = 1;

}
