/*
 * Holds a user's Nombre and Empleado as two public strings.
 */
package com.ht507.rodelagventas.classes;

public class UserClass {
    public String Nombre;
    public String Empleado;
}
