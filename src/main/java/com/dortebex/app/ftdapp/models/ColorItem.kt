package com.dortebex.app.ftdapp.models

// One entry of the "colors" extra, e.g. {"color":"#B03060"}.
class ColorItem(var color: String = "#000000")
