/*
 * Declares the contract for turning a PlateBean into a Plate that can render it.
 */
package com.live.paopao.lives.plate

interface IFactory {
    fun fabricate(plate: PlateBean): Plate
}
