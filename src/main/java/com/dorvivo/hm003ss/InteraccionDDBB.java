package com.dorvivo.hm003ss;

// CLASE INACTIVA

public class InteraccionDDBB {

}
