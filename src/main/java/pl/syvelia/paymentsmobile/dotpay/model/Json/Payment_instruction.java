/*
 * Groups an instruction URL, one Operation and two lists, of Instruction and InstructionResource
 * entries, behind plain getters and setters, with toString printing all four.
 */
package pl.syvelia.paymentsmobile.dotpay.model.Json;

import java.util.ArrayList;
import java.util.List;

public class Payment_instruction {
	private String api_instruction_url;
	public String get_api_instruction_url() {
		return api_instruction_url;
	}

	public void set_api_instruction_url(String api_instruction_url) {
		this.api_instruction_url = api_instruction_url;
	}

	private Operation operation;

	/**
	 * Both lists start empty, so their getters return a non-null list unless a setter was given
	 * null. The getters return the stored list itself, so changes a caller makes to it affect this
	 * object.
	 */
	private List<Instruction> instruction = new ArrayList<>();
	private List<InstructionResource> instruction_resources = new ArrayList<>();

	public Operation getOperation() {
		return operation;
	}

	public void setOperation(Operation operation) {
		this.operation = operation;
	}

	public List<Instruction> getInstruction() {
		return instruction;
	}

	public void setInstruction(List<Instruction> instruction) {
		this.instruction = instruction;
	}

	public List<InstructionResource> getInstructionResources() {
		return instruction_resources;
	}

	public void setInstructionResources(List<InstructionResource> instruction_resources) {
		this.instruction_resources = instruction_resources;
	}

	@Override
	public String toString() {
		// The labels PaymentInstruction and instructionResources differ from the class and field
		// names.
		return "PaymentInstruction{" +
				"api_instruction_url='" + api_instruction_url + '\'' +
				", operation=" + operation +
				", instruction=" + instruction +
				", instructionResources=" + instruction_resources +
				'}';
	}
}
