/*
 * An account row of UserDao's user table: name is the primary key, password is stored as given,
 * and state is an int set through updateState.
 */
package com.belvotia.bean;

/**
 * An account kept in the user table.
 */
public class User {
	private String name;
	private String password;
	private int state;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
