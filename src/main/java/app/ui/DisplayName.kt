package app.ui

/**
 * One line of car information: plate, car type and load weight, empty parts left out, e.g.
 * "粤B12345  厢式货车  10吨". [weightUnit] false leaves the weight as the server gives it.
 */
fun buildDisplayName(plate: String?, carType: String?, weight: String?, weightUnit: Boolean = true): String =
    listOf(plate, carType, if (weight.isNullOrEmpty() || !weightUnit) weight else "${weight}吨")
        .filter { !it.isNullOrEmpty() }
        .joinToString("  ")
